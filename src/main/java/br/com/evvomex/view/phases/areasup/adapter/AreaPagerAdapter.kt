/*
 * Feeds Area items into a ViewPager, inflating one row_area_pager page per item and styling it
 * from the area's level and slug. setItems replaces the list and notifies the pager. Because
 * getItemPosition returns POSITION_NONE, every existing page is then dropped and rebuilt through
 * instantiateItem, which binds the new data. Each page's key object is the page view itself, so
 * isViewFromObject and destroyItem work on the view directly. Taps on a page or its explore button
 * push the Area into clickSubject, which outside code reads through clickEvent.
 */
package br.com.evvomex.view.phases.areasup.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import br.com.evvomex.R
import br.com.evvomex.model.Area

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList

class AreaPagerAdapter(val context: Context) : PagerAdapter() {

    /**
     * Obtained once from the constructor's context and reused for every page inflation.
     */
    private val layoutInflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    /**
     * Starts empty, so getCount returns 0 and no page is built until setItems is called.
     */
    private var items: List<Area> = ArrayList()

    override fun getCount(): Int {
        return items.size
    }

    /**
     * A PublishSubject delivers an area only to subscribers present at the time of the click;
     * earlier clicks are not replayed.
     */
    private val clickSubject = PublishSubject.create<Area>()
    /**
     * Exposed as a plain Observable so the public type offers subscription but no onNext.
     */
    val clickEvent = clickSubject as Observable<Area>

    /**
     * Replaces the whole list; notifyDataSetChanged combined with POSITION_NONE rebuilds all
     * visible pages from the new list.
     */
    fun setItems(areas: List<Area>) {
        items = areas
        notifyDataSetChanged()
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Inflated with attachToRoot false so it can be added explicitly below; position indexes
        // items directly, so it must stay below getCount.
        val view: View = layoutInflater.inflate(R.layout.row_area_pager, container, false)
        val area: Area = items[position]

        bind(area, view, position)
        // The page only displays once it is added to the container; returning the same view makes
        // it its own key object.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The key is the page view returned by instantiateItem, so the cast holds for pages this
        // adapter created.
        container.removeView(`object` as View)
    }

    /**
     * Sets the page images from level and slug, then the title, lesson count and click handlers;
     * for any level other than medio or superior, the card and icon keep whatever the layout
     * defines.
     */
    private fun bind(area: Area, view: View, position: Int) {
        // Level and slug comparisons are exact, case-sensitive string matches.
        if (area.level == "medio") {
            fun backgroundCard() {
                val iconArea = view.findViewById<ImageView>(R.id.icon)
                // For medio the card gets an image resource; an unmatched slug such as "artes"
                // falls into else and gets the biology card and icon.
                val card = view.findViewById<View>(R.id.card) as ImageView
                when (area.slug) {
                    "biologia" -> {
                        card.setImageResource(R.mipmap.img_bio)
                        iconArea.setImageResource(R.drawable.ic_icon_bio)
                    }
                    "fisica" -> {
                        card.setImageResource(R.mipmap.img_phy)
                        iconArea.setImageResource(R.drawable.ic_icon_phy)
                    }
                    "quimica" -> {
                        card.setImageResource(R.mipmap.img_chem)
                        iconArea.setImageResource(R.drawable.ic_icon_chem)
                    }
                    "geografia" -> {
                        card.setImageResource(R.mipmap.img_bio)
                        iconArea.setImageResource(R.drawable.ic_icon_geo)
                    }
                    "matematica" -> {
                        card.setImageResource(R.drawable.img_math)
                        iconArea.setImageResource(R.drawable.ic_icon_math)
                    }
                    "redacao" -> {
                        card.setImageResource(R.mipmap.img_bio)
                        iconArea.setImageResource(R.drawable.ic_icon_red)
                    }
                    "sociologia" -> {
                        card.setImageResource(R.mipmap.img_bio)
                        iconArea.setImageResource(R.drawable.ic_icon_socio)
                    }
                    "interdisciplinar" -> {
                        card.setImageResource(R.drawable.img_inter_new_xl)
                        iconArea.setImageResource(R.drawable.ic_icon_inter)
                    }
                    "portugues" -> {
                        card.setImageResource(R.mipmap.img_bio)
                        iconArea.setImageResource(R.drawable.ic_icon_grama)
                    }
                    "literatura" -> {
                        card.setImageResource(R.mipmap.img_bio)
                        iconArea.setImageResource(R.drawable.ic_icon_liter)
                    }
                    "filosofia" -> {
                        card.setImageResource(R.mipmap.img_bio)
                        iconArea.setImageResource(R.drawable.ic_icon_filos)
                    }
                    "historia" -> {
                        card.setImageResource(R.mipmap.img_bio)
                        iconArea.setImageResource(R.drawable.ic_icon_histo)
                    }
                    "diversas" -> {
                        card.setImageResource(R.mipmap.img_bio)
                        iconArea.setImageResource(R.drawable.ic_diversas)
                    }
                    else -> {
                        card.setImageResource(R.mipmap.img_bio)
                        iconArea.setImageResource(R.drawable.ic_icon_bio)
                    }
                }
            }

            backgroundCard()
        } else if (area.level == "superior")  {

            // For superior the card's image is not replaced and only its background color changes;
            // every when branch assigns both values, so the vals are definitely initialized.
            fun backgroundCardSuperior() {
                val card = view.findViewById<ImageView>(R.id.card)
                val cardColor: String
                val iconArea: Int
                when (area.slug) {
                    "biologia-celular" -> {
                        cardColor = "#C41C6D"
                        iconArea =  R.drawable.ic_icon_bio_cytology
                    }
                    "bioestatistica-superior" -> {
                        cardColor = "#0F6C7C"
                        iconArea = R.drawable.ic_icon_sup_statistic
                    }
                    "parasitologia-superior" -> {
                        cardColor = "#A3C136"
                        iconArea = R.drawable.ic_icon_sup_parasitology
                    }
                    "exames-laboratoriais" -> {
                        cardColor = "#C41C6D"
                        iconArea =  R.drawable.ic_icon_sup_lab
                    }
                    "anatomia-humana-superior" -> {
                        cardColor = "#FF184F"
                        iconArea =  R.drawable.ic_icon_sup_anatomy
                    }
                    "imunologia-superior" -> {
                        cardColor = "#00B7AC"
                        iconArea =  R.drawable.ic_icon_sup_immunology
                    }
                    "histologia-humana-superior" -> {
                        cardColor = "#FFBC00"
                        iconArea =  R.drawable.ic_icon_bio_histology
                    }
                    "embriologia-superior" -> {
                        cardColor = "#C41C6D"
                        iconArea =  R.drawable.ic_icon_bio_embryology
                    }
                    "genetica-humana-superior" -> {
                        cardColor = "#FF92AA"
                        iconArea =   R.drawable.ic_icon_bio_genetic
                    }
                    "embriologia-comparada" -> {
                        cardColor = "#C41C6D"
                        iconArea =  R.drawable.ic_icon_sup_embryo
                    }
                    "bioquimica-superior" -> {
                        cardColor = "#193BA5"
                        iconArea =  R.drawable.ic_icon_bio_biochemistry
                    }
                    "genetica-molecular-superior" -> {
                        cardColor = "#13B3CE"
                        iconArea =  R.drawable.ic_icon_sup_molecular
                    }
                    "fisiologia-humana-superior" -> {
                        cardColor = "#FF6A40"
                        iconArea =  R.drawable.ic_icon_bio_physiology
                    }
                    "farmacologia-superior" -> {
                        cardColor = "#AF7DFF"
                        iconArea =  R.drawable.ic_icon_sup_pharmacology
                    }

                    else -> {
                        // Unknown superior slugs fall back to the same color as biologia-celular
                        // and the generic biology icon.
                        cardColor = "#C41C6D"
                        iconArea =  R.drawable.ic_icon_bio
                    }
                }

                // Each literal is in the #RRGGBB form that Color.parseColor accepts; a malformed
                // string would throw IllegalArgumentException here.
                card.setBackgroundColor(Color.parseColor(cardColor))
                view.findViewById<ImageView>(R.id.icon).setImageResource(iconArea)
            }
            backgroundCardSuperior()

        }

        val title = view.findViewById<TextView>(R.id.title)
        title.text = area.title
        val quantVideo: TextView = view.findViewById(R.id.lessons)
        // The lesson count comes from a nullable contentCount read with a safe call; for example,
        // lesson 12 gives "12 videoaulas".
        quantVideo.text = "${area.contentCount?.lesson} videoaulas"

        // The whole page and the explore button emit the same Area, so subscribers cannot tell
        // which one was tapped.
        view.setOnClickListener {
            clickSubject?.onNext(area)
        }

        val button = view.findViewById<Button>(R.id.row_area__button_explore)

        button.setOnClickListener { clickSubject?.onNext(area) }

    }

    // Forces the pager to recreate its pages whenever the data set changes.
    override fun getItemPosition(`object`: Any): Int {
        // Without this, PagerAdapter's default POSITION_UNCHANGED would keep old pages showing
        // stale areas after setItems.
        return POSITION_NONE
    }
}
