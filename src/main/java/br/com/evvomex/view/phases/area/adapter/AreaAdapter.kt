/*
 * Shows a list of Area rows in a RecyclerView and can append one loading row at the end that asks
 * for the next page. The caller sets an IAdapterDataSource listener. Binding the loading row calls
 * that listener, which is expected to append results through addMoreItemsToDateSet and to clear
 * hasMoreData when no pages remain. items, hasMoreData and the listener together decide
 * getItemCount, and positions in items drive getItemViewType. Row clicks are published on
 * clickEvent.
 */
package br.com.evvomex.view.phases.area.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.evvomex.R
import br.com.evvomex.model.Area
import br.com.evvomex.model.base.IAdapterDataSource

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

class AreaAdapter @Inject constructor() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shared codes between getItemViewType and onCreateViewHolder; the loading row uses
     * VIEW_TYPE_LOADING.
     */
    private val VIEW_TYPE_ITEM: Int = 0
    private val VIEW_TYPE_LOADING: Int = 1
    /**
     * The setter only shows or hides the progress bar of the last bound loading row. It does not
     * notify the adapter, so the change in getItemCount shows up at the next notify.
     */
    var hasMoreData: Boolean = true
        set(hasMoreData) {
            field = hasMoreData
            // No loading row has been bound yet, so there is no bar to update.
            if (loadProgressBar != null) {
                var visible: Int = View.GONE
                if (hasMoreData) visible = View.VISIBLE
                if (loadProgressBar != null) loadProgressBar!!.visibility = visible
            }
        }
    /**
     * Assigning a new list rebinds everything. In-place changes, as in addMoreItemsToDateSet, need
     * their own notify.
     */
    var items: MutableList<Area> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Hot subject: subscribers only get clicks made after they subscribe. Only the Observable view
     * is public, so outside code cannot emit.
     */
    private val clickSubject: PublishSubject<Area> = PublishSubject.create<Area>()
    val clickEvent: Observable<Area> = clickSubject

    /**
     * Captured in userWantsLoadMore so the hasMoreData setter can reach the bar later.
     */
    private var loadProgressBar: ProgressBar? = null

    /**
     * While null there is no loading row and no load-more request is made.
     */
    private var adapterInteractionListener: IAdapterDataSource? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        // Any type other than VIEW_TYPE_ITEM gets the loading layout.
        if (viewType == VIEW_TYPE_ITEM) {
            view = LayoutInflater.from(parent.context).inflate(R.layout.row_area, parent, false)
            return RecyclerViewAdapterViewHolder(view)
        } else {
            view = LayoutInflater.from(parent.context).inflate(R.layout.row_load_more, parent, false)
            return LoadViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The slot one past the last item is the extra row from getItemCount. For example, with 10
        // items, positions 0–9 are areas and position 10 is the loading row. An empty list never
        // reaches this case, because getItemCount returns 0.
        return if (items.isNotEmpty() && items.size == position) {
            VIEW_TYPE_LOADING
        } else {
            VIEW_TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding the loading row is the page trigger: it fires each time that row is bound, for
        // example when it scrolls into view.
        if (holder is LoadViewHolder) {
            if (adapterInteractionListener != null) {
                var visible: Int = View.GONE
                if (hasMoreData) visible = View.VISIBLE
                holder.progressBar.visibility = visible
                // Requests the next page and remembers this bar for later visibility changes.
                userWantsLoadMore(holder.progressBar)
            }
        } else if (holder is RecyclerViewAdapterViewHolder) {
            val area = items[position]

            // The level picks a styling scheme. For any other level, the icon and colours are left
            // as the layout or a previously recycled row set them.
            if (area.level == "medio") {
                // mutate() keeps the colour change on this row's drawable rather than on state
                // other rows may share. The cast fails at runtime if the background is not a
                // GradientDrawable.
                val background = holder.row_area__imageview_icon.background.mutate() as GradientDrawable
                // Each known slug gives the title and the icon background the same colour and
                // picks a matching icon.
                when (area.slug) {
                    "portugues" -> {
                        holder.row_area__textview_title.setTextColor(Color.parseColor("#ff6a40"))
                        holder.row_area__imageview_icon.setImageResource(R.drawable.ic_icon_grama)
                        background.setColor(Color.parseColor("#ff6a40"))
                    }
                    "historia" -> {
                        holder.row_area__textview_title.setTextColor(Color.parseColor("#ac664e"))
                        holder.row_area__imageview_icon.setImageResource(R.drawable.ic_icon_histo)
                        background.setColor(Color.parseColor("#ac664e"))
                    }
                    "fisica" -> {
                        holder.row_area__textview_title.setTextColor(Color.parseColor("#00B7AC"))
                        holder.row_area__imageview_icon.setImageResource(R.drawable.ic_icon_phy)
                        background.setColor(Color.parseColor("#00B7AC"))
                    }
                    "matematica" -> {
                        holder.row_area__textview_title.setTextColor(Color.parseColor("#6b59a6"))
                        holder.row_area__imageview_icon.setImageResource(R.drawable.ic_icon_math)
                        background.setColor(Color.parseColor("#6b59a6"))
                    }
                    "biologia" -> {
                        holder.row_area__textview_title.setTextColor(Color.parseColor("#193BA5"))
                        holder.row_area__imageview_icon.setImageResource(R.drawable.ic_icon_bio)
                        background.setColor(Color.parseColor("#193BA5"))
                    }
                    "quimica" -> {
                        holder.row_area__textview_title.setTextColor(Color.parseColor("#C41C6D"))
                        holder.row_area__imageview_icon.setImageResource(R.drawable.ic_icon_chem)
                        background.setColor(Color.parseColor("#C41C6D"))
                    }
                    "literatura" -> {
                        holder.row_area__textview_title.setTextColor(Color.parseColor("#f7809a"))
                        holder.row_area__imageview_icon.setImageResource(R.drawable.ic_icon_liter)
                        background.setColor(Color.parseColor("#f7809a"))
                    }
                    "filosofia" -> {
                        holder.row_area__textview_title.setTextColor(Color.parseColor("#efa700"))
                        holder.row_area__imageview_icon.setImageResource(R.drawable.ic_icon_filos)
                        background.setColor(Color.parseColor("#efa700"))
                    }
                    "sociologia" -> {
                        holder.row_area__textview_title.setTextColor(Color.parseColor("#c9161a"))
                        holder.row_area__imageview_icon.setImageResource(R.drawable.ic_icon_socio)
                        background.setColor(Color.parseColor("#c9161a"))
                    }
                    "geografia" -> {
                        holder.row_area__textview_title.setTextColor(Color.parseColor("#05c870"))
                        holder.row_area__imageview_icon.setImageResource(R.drawable.ic_icon_geo)
                        background.setColor(Color.parseColor("#05c870"))
                    }
                    "redacao" -> {
                        holder.row_area__textview_title.setTextColor(Color.parseColor("#4495c1"))
                        holder.row_area__imageview_icon.setImageResource(R.drawable.ic_icon_red)
                        background.setColor(Color.parseColor("#4495c1"))
                    }
                    "interdisciplinar" -> {
                        holder.row_area__textview_title.setTextColor(Color.parseColor("#00c5e5"))
                        holder.row_area__imageview_icon.setImageResource(R.drawable.ic_icon_inter)
                        background.setColor(Color.parseColor("#00c5e5"))
                    }
                    else -> {
                        holder.row_area__textview_title.setTextColor(Color.parseColor("#093BA5"))
                        holder.row_area__imageview_icon.setImageResource(R.drawable.ic_icon_bio)
                        background.setColor(Color.parseColor("#093BA5"))
                    }
                }
            } else if (area.level == "superior") {
                val background = holder.row_area__imageview_icon.background.mutate() as GradientDrawable
                // Default icon, kept when the slug matches no branch below.
                var imageResId = R.drawable.ic_icon_bio
                when (area.slug) {
                    "anatomia-humana-superior" -> {
                        imageResId = R.drawable.ic_icon_sup_anatomy
                    }
                    "imunologia-superior" -> {
                        imageResId = R.drawable.ic_icon_sup_immunology
                    }
                    "bioquimica-superior" -> {
                        imageResId = R.drawable.ic_icon_bio_biochemistry
                    }
                    "farmacologia-superior" -> {
                        imageResId = R.drawable.ic_icon_sup_pharmacology
                    }
                    "parasitologia-superior" -> {
                        imageResId = R.drawable.ic_icon_sup_parasitology
                    }
                    "histologia-humana-superior" -> {
                        imageResId = R.drawable.ic_icon_bio_histology
                    }
                    "embriologia-superior" -> {
                        imageResId = R.drawable.ic_icon_bio_embryology
                    }
                    "genetica-humana-superior" -> {
                        imageResId = R.drawable.ic_icon_bio_genetic
                    }
                    "genetica-molecular-superior" -> {
                        imageResId = R.drawable.ic_icon_sup_molecular
                    }
                    "bioestatistica-superior" -> {
                        imageResId = R.drawable.ic_icon_sup_statistic
                    }
                    "fisiologia-humana-superior" -> {
                        imageResId = R.drawable.ic_icon_bio_physiology
                    }
                }

                // Colours are matched in a second when, so a new slug must be added to both
                // blocks. An unknown slug gets the default icon and the else colour.
                val color = when (area.slug) {
                    "anatomia-humana-superior" -> "#FF184F"
                    "imunologia-superior" -> "#00B7AC"
                    "farmacologia-superior" -> "#AF7DFF"
                    "bioquimica-superior" -> "#193BA5"
                    "parasitologia-superior" -> "#A3C136"
                    "histologia-humana-superior" -> "#FFBC00"
                    "embriologia-superior" -> "#C41C6D"
                    "genetica-humana-superior" -> "#FF92AA"
                    "genetica-molecular-superior" -> "#13B3CE"
                    "bioestatistica-superior" -> "#0F6C7C"
                    "fisiologia-humana-superior" -> "#FF6A40"
                    else -> "#C41C6D"
                }
                // Background and title share one colour, as in the other level's scheme.
                background.setColor(Color.parseColor(color))
                holder.row_area__imageview_icon.setImageResource(imageResId)

                holder.row_area__textview_title.setTextColor(Color.parseColor(color))
            }

            // Text fields are set for every level, styled or not.
            holder.row_area__textview_title.text = area.title
            // If contentCount or its count is null, the string template inserts the text "null".
            holder.row_area__textview_lessons.text = "${area.contentCount?.lesson} videoaulas"
            holder.row_area__textview_exercises.text = "${area.contentCount?.exercise} exercícios"
        }
    }

    override fun getItemCount(): Int {
        // An empty list shows no rows at all, not even the loading row. The first page must
        // therefore arrive through items or addMoreItemsToDateSet.
        if (items.size > 0) {
            // The loading row is counted only while more data is expected and a listener can serve
            // it.
            return if (hasMoreData && adapterInteractionListener != null) {
                items.size + 1
            } else {
                items.size
            }
        }
        return 0
    }

    /**
     * Must be set before data is shown for the loading row to appear; getItemCount checks it.
     */
    fun setAdapterInteractionListener(adapterInteractionListener: IAdapterDataSource) {
        this.adapterInteractionListener = adapterInteractionListener
    }

    /**
     * Stores the bar before checking the conditions, so the hasMoreData setter can later hide it
     * even if no request is made here.
     */
    private fun userWantsLoadMore(progressBar: ProgressBar) {
        loadProgressBar = progressBar
        if (hasMoreData && adapterInteractionListener != null) {
            loadProgressBar?.visibility = View.VISIBLE
            // Passes this adapter so the listener can append results to it.
            adapterInteractionListener?.adapterUserWantsLoadMoreData(this)
        }
    }

    /**
     * Appends new areas and rebinds all rows; null or empty input appends nothing but still
     * notifies.
     */
    fun addMoreItemsToDateSet(newList: List<Area>?) {
        if (newList != null && newList.size > 0) {
            for (i in 0 until newList.size) {
                // contains relies on Area equality, so an equal item already shown is skipped.
                // Because each added item is checked on later steps, repeats within newList are
                // skipped too.
                if (!items.contains(newList[i])) {
                    items.add(newList[i])
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Nested rather than inner because it needs no adapter state.
     */
    class LoadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val progressBar = view.findViewById<ProgressBar>(R.id.row_load_more_progress_bar)
    }

    inner class RecyclerViewAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val row_area_container: RelativeLayout
        val row_area__imageview_icon: ImageView
        val row_area__textview_title: TextView
        val row_area__textview_lessons: TextView
        val row_area__textview_exercises: TextView

        init {
            // Views are looked up once per holder and reused on every rebind.
            row_area_container = view.findViewById(R.id.row_area_container)
            row_area__imageview_icon = view.findViewById<ImageView>(R.id.row_area__imageview_icon)
            row_area__textview_title = view.findViewById<TextView>(R.id.row_area__textview_title)
            row_area__textview_lessons = view.findViewById<TextView>(R.id.row_area__textview_lessons)
            row_area__textview_exercises = view.findViewById<TextView>(R.id.row_area__textview_exercises)

            // The click listener is set once per holder and reads the position at click time, so a
            // recycled holder emits whichever item it currently shows.
            row_area_container.setOnClickListener {
                // adapterPosition maps the row to the current items list; it is NO_POSITION while
                // a data change awaits layout, and such a click is ignored. The class is
                // inner so it can read items and clickSubject.
                val position = adapterPosition
                // The size check keeps the index inside items if the list shrank or was replaced
                // before the layout caught up.
                if (position != RecyclerView.NO_POSITION && position < items.size) {
                    clickSubject.onNext(items[position])
                }
            }
        }
    }
}
