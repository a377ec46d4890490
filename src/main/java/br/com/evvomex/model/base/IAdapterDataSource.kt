/*
 * Lets a RecyclerView adapter ask its owner for more data, passing itself.
 */
package br.com.evvomex.model.base

import androidx.recyclerview.widget.RecyclerView

interface IAdapterDataSource{
    fun adapterUserWantsLoadMoreData(apadter: RecyclerView.Adapter<*>)
}
