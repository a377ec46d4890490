/*
 * Shows a list of Area records as cards in a RecyclerView, with an optional trailing loading row
 * that drives pagination. Rows come from items, which can be replaced wholesale or extended
 * through addMoreItemsToDateSet. When the list is non-empty, hasMoreData is true and a listener is
 * registered, getItemCount adds one extra position. Binding that extra row asks the listener for
 * more data, and the caller answers through addMoreItemsToDateSet and setHasMoreData.
 * Explore-button clicks are pushed into clickSubject and reach subscribers through getClickEvent,
 * while each card's artwork and color are chosen from the area's level and slug.
 */
package br.com.evvomex.view.phases.areasup.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import br.com.evvomex.R
import br.com.evvomex.model.Area
import br.com.evvomex.model.base.IAdapterDataSource

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

/**
 * The constructor takes no arguments, so data and the pagination listener must be supplied through
 * setters after injection.
 */
class AreaPagerRecyclerAdapter @Inject constructor(
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes: getItemViewType returns the load code for any position at or past
     * items.size, which can only be the single extra position added by getItemCount.
     */
    private var VIEW_TYPE_ITEM: Int = 0
    private val VIEW_TYPE_LOAD: Int = 1

    /**
     * While this is null, getItemCount adds no load row and userWantsLoadMore sends no request.
     */
    private var adapterInteractionListener: IAdapterDataSource? = null
    /**
     * This starts true, so a non-empty list shows the load row as soon as a listener is
     * registered.
     */
    private var hasMoreData = true
    /**
     * This holds the progress bar of the most recently bound load row, so setHasMoreData can hide
     * it without a rebind; it stays null until a load row is bound.
     */
    private var loadProgressBar: ProgressBar? = null
    /**
     * Assigning the list redraws every row, but in-place mutation skips this setter, which is why
     * addMoreItemsToDateSet notifies by itself.
     */
    var items: MutableList<Area> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * It is a PublishSubject, so subscribers receive only clicks made after they subscribe; it is
     * internal so the view holders can emit into it.
     */
    internal val clickSubject: PublishSubject<Area> = PublishSubject.create<Area>()
    private val clickEvent: Observable<Area> = clickSubject

    /**
     * Callers get the subject typed as a plain Observable, so they can subscribe but cannot emit.
     */
    fun getClickEvent(): Observable<Area> {
        return clickEvent
    }

    /**
     * For example, with 10 items and a load row, positions 0 to 9 are areas and position 10 is the
     * load row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < items.size) VIEW_TYPE_ITEM else VIEW_TYPE_LOAD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_LOAD) {
            return LoadViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_load_more, parent, false))
        }
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_area_pager, parent, false)
        return RecyclerViewAdapterViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A load row is bound when the user scrolls to the end, so it starts a load request and
        // skips area binding.
        if (holder is LoadViewHolder) {
            userWantsLoadMore(holder.progressBar)
            return
        }
        // This cast holds because every non-load view type is created as
        // RecyclerViewAdapterViewHolder.
        val rowHolder = holder as RecyclerViewAdapterViewHolder
        val area = items[position]
        // At "medio" level both the card image and the icon are set, and an unknown slug gets the
        // biology pair. Levels other than "medio" and "superior" change no images, so a recycled
        // holder keeps its previous ones.
        if (area.level == "medio") {
            val icon = rowHolder.icon
            val card = rowHolder.card
            when (area.slug) {
                "quimica" -> {
                    card.setImageResource(R.mipmap.img_chem)
                    icon.setImageResource(R.drawable.ic_icon_chem)
                }
                "fisica" -> {
                    card.setImageResource(R.mipmap.img_phy)
                    icon.setImageResource(R.drawable.ic_icon_phy)
                }
                "matematica" -> {
                    card.setImageResource(R.drawable.img_math)
                    icon.setImageResource(R.drawable.ic_icon_math)
                }
                "geografia" -> {
                    card.setImageResource(R.mipmap.img_bio)
                    icon.setImageResource(R.drawable.ic_icon_geo)
                }
                "portugues" -> {
                    card.setImageResource(R.mipmap.img_bio)
                    icon.setImageResource(R.drawable.ic_icon_grama)
                }
                "redacao" -> {
                    card.setImageResource(R.mipmap.img_bio)
                    icon.setImageResource(R.drawable.ic_icon_red)
                }
                "biologia" -> {
                    card.setImageResource(R.mipmap.img_bio)
                    icon.setImageResource(R.drawable.ic_icon_bio)
                }
                "historia" -> {
                    card.setImageResource(R.mipmap.img_bio)
                    icon.setImageResource(R.drawable.ic_icon_histo)
                }
                "sociologia" -> {
                    card.setImageResource(R.mipmap.img_bio)
                    icon.setImageResource(R.drawable.ic_icon_socio)
                }
                "filosofia" -> {
                    card.setImageResource(R.mipmap.img_bio)
                    icon.setImageResource(R.drawable.ic_icon_filos)
                }
                "literatura" -> {
                    card.setImageResource(R.mipmap.img_bio)
                    icon.setImageResource(R.drawable.ic_icon_liter)
                }
                "interdisciplinar" -> {
                    card.setImageResource(R.drawable.img_inter_new_xl)
                    icon.setImageResource(R.drawable.ic_icon_inter)
                }
                "diversas" -> {
                    card.setImageResource(R.mipmap.img_bio)
                    icon.setImageResource(R.drawable.ic_diversas)
                }
                else -> {
                    card.setImageResource(R.mipmap.img_bio)
                    icon.setImageResource(R.drawable.ic_icon_bio)
                }
            }
        } else if (area.level == "superior") {
            val icon = rowHolder.icon
            val slug = area.slug
            when (slug) {
                "biologia-celular" -> {
                    icon.setImageResource(R.drawable.ic_icon_bio_cytology)
                }
                "bioestatistica-superior" -> {
                    icon.setImageResource(R.drawable.ic_icon_sup_statistic)
                }
                "bioquimica-superior" -> {
                    icon.setImageResource(R.drawable.ic_icon_bio_biochemistry)
                }
                "anatomia-humana-superior" -> {
                    icon.setImageResource(R.drawable.ic_icon_sup_anatomy)
                }
                "farmacologia-superior" -> {
                    icon.setImageResource(R.drawable.ic_icon_sup_pharmacology)
                }
                "embriologia-comparada" -> {
                    icon.setImageResource(R.drawable.ic_icon_sup_embryo)
                }
                "embriologia-superior" -> {
                    icon.setImageResource(R.drawable.ic_icon_bio_embryology)
                }
                "exames-laboratoriais" -> {
                    icon.setImageResource(R.drawable.ic_icon_sup_lab)
                }
                "fisiologia-humana-superior" -> {
                    icon.setImageResource(R.drawable.ic_icon_bio_physiology)
                }
                "genetica-humana-superior" -> {
                    icon.setImageResource(R.drawable.ic_icon_bio_genetic)
                }
                "genetica-molecular-superior" -> {
                    icon.setImageResource(R.drawable.ic_icon_sup_molecular)
                }
                "histologia-humana-superior" -> {
                    icon.setImageResource(R.drawable.ic_icon_bio_histology)
                }
                "imunologia-superior" -> {
                    icon.setImageResource(R.drawable.ic_icon_sup_immunology)
                }
                "parasitologia-superior" -> {
                    icon.setImageResource(R.drawable.ic_icon_sup_parasitology)
                }
                else -> {
                    icon.setImageResource(R.drawable.ic_icon_bio)
                }
            }
            // Areas without a specific color fall back to the default one
            val color = when (area.slug) {
                "bioestatistica-superior" -> "#0F6C7C"
                "bioquimica-superior" -> "#193BA5"
                "anatomia-humana-superior" -> "#FF184F"
                "farmacologia-superior" -> "#AF7DFF"
                "fisiologia-humana-superior" -> "#FF6A40"
                "genetica-humana-superior" -> "#FF92AA"
                "genetica-molecular-superior" -> "#13B3CE"
                "histologia-humana-superior" -> "#FFBC00"
                "imunologia-superior" -> "#00B7AC"
                "parasitologia-superior" -> "#A3C136"
                else -> "#C41C6D"
            }
            // Color.parseColor turns the "#RRGGBB" string into an int. For example,
            // "imunologia-superior" is painted "#00B7AC" and any unlisted slug gets "#C41C6D".
            rowHolder.card.setBackgroundColor(Color.parseColor(color))
        }

        val title = rowHolder.title
        title.text = area.title
        val lessons = rowHolder.lessons
        // If contentCount is null, the safe call yields null, and Kotlin's toString on null
        // produces the text "null videoaulas".
        lessons.text = "${area.contentCount?.lesson.toString()} videoaulas"

        // This replaces the listener set in the holder's init block and captures the area bound at
        // this position.
        rowHolder.row_area__button_explore.setOnClickListener {
            clickSubject.onNext(area)
        }
    }

    /**
     * For example, 10 items with hasMoreData true and a listener give 11. An empty list gives 0
     * even when more data exists, so the load row can never start the first load.
     */
    override fun getItemCount(): Int {
        return if (items.size > 0) {
            if (hasMoreData && adapterInteractionListener != null) {
                items.size + 1
            } else {
                items.size
            }
        } else {
            0
        }
    }

    fun setAdapterInteractionListener(adapterInteractionListener: IAdapterDataSource) {
        this.adapterInteractionListener = adapterInteractionListener
    }

    /**
     * This shows or hides the last bound progress bar at once. It does not notify, so the extra
     * row appears or disappears only when RecyclerView next queries the count.
     */
    fun setHasMoreData(hasMoreData: Boolean) {
        this.hasMoreData = hasMoreData
        loadProgressBar?.apply {
            visibility = if (hasMoreData) View.VISIBLE else View.GONE
        }
    }

    /**
     * The holder is inner so its listener can reach the adapter's clickSubject and items.
     */
    inner class RecyclerViewAdapterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cardView: RelativeLayout = view.findViewById(R.id.cardView)
        val row_area__button_explore: Button = view.findViewById(R.id.row_area__button_explore)
        val areaCardView: CardView = view.findViewById(R.id.areaCardView)
        val card: ImageView = view.findViewById(R.id.card)
        val shapeLayout: LinearLayout = view.findViewById(R.id.shapeLayout)
        val icon: ImageView = view.findViewById(R.id.icon)
        val title: TextView = view.findViewById(R.id.title)
        val lessons: TextView = view.findViewById(R.id.lessons)

        init {
            // This listener looks up the area at layoutPosition at click time, until
            // onBindViewHolder installs its own listener.
            row_area__button_explore.setOnClickListener {
                clickSubject.onNext(items[layoutPosition])
            }
        }
    }

    /**
     * The holder is nested rather than inner because it needs no adapter state.
     */
    class LoadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val progressBar: ProgressBar = view.findViewById(R.id.row_load_more_progress_bar)
    }

    /**
     * Each time a load row binds, this is called again, so the listener may receive repeated
     * requests until hasMoreData is set false.
     */
    private fun userWantsLoadMore(progressBar: ProgressBar) {
        loadProgressBar = progressBar
        if (hasMoreData && adapterInteractionListener != null) {
            loadProgressBar?.visibility = View.VISIBLE
            adapterInteractionListener?.adapterUserWantsLoadMoreData(this)
        }
    }

    /**
     * New areas are appended only if items does not already contain an equal one, and the input
     * list's order is kept. For example, items [A, B] plus newList [B, C] gives [A, B, C]; a null
     * or empty list still triggers the refresh.
     */
    fun addMoreItemsToDateSet(newList: List<Area>?) {
        if (newList != null && newList.size > 0) {
            for (i in 0..newList.size - 1) {
                if (!items.contains(newList[i])) {
                    items.add(newList[i])
                }
            }
        }
        // A full refresh also recomputes getItemCount, so the load row moves below the newly added
        // areas.
        notifyDataSetChanged()
    }
}
