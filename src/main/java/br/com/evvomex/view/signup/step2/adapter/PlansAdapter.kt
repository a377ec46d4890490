/*
 * Shows plans as selectable rows in a RecyclerView, with an optional trailing load-more row for
 * paging. Assigning `items` redraws the whole list and copies the session user's id into `userId`.
 * Tapping a row only emits that plan on `clickEvent`; the adapter never changes `selected` on its
 * own, so callers flip the flag and then call `update` or `unselectAll`. Binding the load-more row
 * asks the listener for more data; results come back through `addMoreItemsToDateSet`, and
 * `setHasMoreData(false)` ends paging. `getItemCount`, `getItemViewType` and `onBindViewHolder`
 * must agree on when the extra row exists.
 */
package br.com.evvomex.view.signup.step2.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.application.UserSession
import br.com.evvomex.model.Plan
import br.com.evvomex.model.base.IAdapterDataSource
import br.com.evvomex.utils.NumberUtils

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

class PlansAdapter @Inject constructor(val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val VIEW_TYPE_ITEM = 0
    private val VIEW_TYPE_LOADING = 1
    private var adapterInteractionListener: IAdapterDataSource? = null
    var items = mutableListOf<Plan>()
        set(value) {
            field = value

            val user = UserSession.getInstance().user
            if (user != null) {
                val id = user.id
                if (id != null)
                    userId = id
            }

            notifyDataSetChanged()
        }
    private val clickSubject: PublishSubject<Plan> = PublishSubject.create()
    val clickEvent: Observable<Plan> = clickSubject
    var userId = ""
    /**
     * Holds the progress bar from the most recently bound load-more row, so `setHasMoreData` can
     * hide it later without rebinding.
     */
    private lateinit var loadProgressBar: ProgressBar
    private var hasMoreData = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_plan, parent, false)
            ViewHolderComment(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_load_more, parent, false)
            LoadViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The load-more row sits one past the last plan: with 3 plans, position 3 is the loading
        // row. That position only exists when `getItemCount` adds the extra row.
        return if (this.items.size > 0 && this.items.size == position) {
            VIEW_TYPE_LOADING
        } else {
            VIEW_TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is LoadViewHolder) {
            val listener = this.adapterInteractionListener
            if (listener != null) {
                val visibility = if (hasMoreData) View.VISIBLE else View.GONE
                holder.progressBar.visibility = visibility
                // Each bind of this row triggers another load request while `hasMoreData` is true,
                // so any `notifyDataSetChanged` that rebinds it can request again.
                this.userWantsLoadMore(holder.progressBar)
            }
        } else if (holder is ViewHolderComment) {
            val plan = items[position]

            holder.row_plan__button_select.isChecked = plan.selected

            if (plan.selected) {
                // Selected rows get a marineBlue background with white text; unselected rows get a
                // white background with brownGrey text.
                holder.row_plan__container.setBackgroundColor(ResourcesCompat.getColor(MainApplication.appContext.resources, R.color.marineBlue, MainApplication.appContext.theme))
                holder.row_plan__textview_title.setTextColor(ResourcesCompat.getColor(MainApplication.appContext.resources, R.color.white, MainApplication.appContext.theme))
                holder.row_plan__textview_price.setTextColor(ResourcesCompat.getColor(MainApplication.appContext.resources, R.color.white, MainApplication.appContext.theme))
            } else {
                holder.row_plan__container.setBackgroundColor(ResourcesCompat.getColor(MainApplication.appContext.resources, R.color.white, MainApplication.appContext.theme))
                holder.row_plan__textview_title.setTextColor(ResourcesCompat.getColor(MainApplication.appContext.resources, R.color.brownGrey, MainApplication.appContext.theme))
                holder.row_plan__textview_price.setTextColor(ResourcesCompat.getColor(MainApplication.appContext.resources, R.color.brownGrey, MainApplication.appContext.theme))
            }

            holder.row_plan__textview_title.text = plan.title ?: ""

            holder.row_plan__textview_price.text = NumberUtils.valueForCurrency(plan.price)
        }
    }

    override fun getItemCount(): Int {
        // With 5 plans, a listener set and more data pending, this returns 6; an empty list
        // returns 0, so no load-more row appears until the first page arrives.
        return if (this.items.size > 0) {
            val listener = this.adapterInteractionListener
            // one extra row for the load-more indicator
            if (this.hasMoreData && listener != null) {
                this.items.size + 1
            } else {
                this.items.size
            }
        } else {
            0
        }
    }

    fun unselectAll() {
        for (plan in this.items) {
            plan.selected = false
        }

        this.notifyDataSetChanged()
    }

    fun update() {
        this.notifyDataSetChanged()
    }

    fun setAdapterInteractionListener(adapterInteractionListener: IAdapterDataSource) {
        this.adapterInteractionListener = adapterInteractionListener
    }

    fun setHasMoreData(hasMoreData: Boolean) {
        this.hasMoreData = hasMoreData
        // Before any load-more row has been bound, only the flag is stored; the next bind applies
        // it.
        if (::loadProgressBar.isInitialized) {
            val visibility = if (hasMoreData) View.VISIBLE else View.GONE
            loadProgressBar.visibility = visibility
        }
    }

    private fun userWantsLoadMore(loadProgressBar: ProgressBar) {
        // The row's bar is cached even when no request is sent, so later visibility changes reach
        // the row on screen.
        this.loadProgressBar = loadProgressBar
        val listener = adapterInteractionListener
        if (hasMoreData && listener != null) {
            this.loadProgressBar.visibility = View.VISIBLE
            listener.adapterUserWantsLoadMoreData(this)
        }
    }

    val selectedItems: List<Plan>
        get() = items.filter {
            it.selected
        }

    inner class ViewHolderComment(view: View): RecyclerView.ViewHolder(view) {
        val row_plan__container = view.findViewById<ConstraintLayout>(R.id.row_plan__container)
        val row_plan__button_select = view.findViewById<RadioButton>(R.id.row_plan__button_select)
        val row_plan__textview_title = view.findViewById<TextView>(R.id.row_plan__textview_title)
        val row_plan__textview_price = view.findViewById<TextView>(R.id.row_plan__textview_price)

        init {
            row_plan__button_select.setOnClickListener {
                // Skips taps whose position is -1 (no position) or past the end of the list, which
                // can happen while the list is being replaced.
                if (layoutPosition >= 0 && layoutPosition < items.size) {
                    clickSubject.onNext(items[layoutPosition])
                }
            }

            row_plan__container.setOnClickListener {
                if (layoutPosition >= 0 && layoutPosition < items.size) {
                    clickSubject.onNext(items[layoutPosition])
                }
            }
        }
    }

    class LoadViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val progressBar = view.findViewById<ProgressBar>(R.id.row_load_more_progress_bar)
    }

    fun addMoreItemsToDateSet(newList: List<Plan>?) {
        // A null or empty list adds nothing but still triggers a redraw.
        if (newList != null && newList.count() > 0) {

            for (plan in newList.withIndex()) {
                // Plans already in the list are skipped, judged by `Plan` equality, so a page that
                // overlaps the previous one does not add repeated rows.
                if (!this.items.contains(plan.value)) {
                    this.items.add(plan.value)
                }
            }
        }
        this.notifyDataSetChanged()
    }
}
