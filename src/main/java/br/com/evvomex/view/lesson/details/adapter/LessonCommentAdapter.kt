/*
 * Drives a RecyclerView of lesson comments with two row layouts, one for comments flagged isAdmin
 * and one for the rest, plus a trailing loading row used for paging. Assigning items stores the
 * list, refreshes userId from the current session and redraws everything. While more data is
 * expected and a listener is set, getItemCount reserves one extra position, which getItemViewType
 * maps to the loading row. Binding that row hands the adapter to the listener so it can append
 * with addMoreItemsToDateSet and later call setHasMoreData. Taps on a row, its like button and its
 * popup menu are pushed as the row's LessonComment into subjects that callers subscribe to through
 * the public Observables.
 */
package br.com.evvomex.view.lesson.details.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import br.com.evvomex.R
import br.com.evvomex.application.MainApplication
import br.com.evvomex.application.UserSession
import br.com.evvomex.model.LessonComment
import br.com.evvomex.model.base.IAdapterDataSource
import br.com.evvomex.utils.ImageUtil
import br.com.evvomex.utils.prettyTime

import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import javax.inject.Inject

/**
 * The Context is used only to build the popup menus in the comment holders; inflation uses the
 * parent view's context.
 */
class LessonCommentAdapter @Inject constructor(val context: Context)  : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These codes map getItemViewType to onCreateViewHolder; any code other than the two item
     * codes falls through to the loading row.
     */
    private val VIEW_TYPE_ITEM: Int = 0
    private val VIEW_TYPE_ITEM_ADMIN: Int = 1
    private val VIEW_TYPE_LOADING: Int = 2

    private var adapterInteractionListener: IAdapterDataSource? = null
    /**
     * Starts true, so the first non-empty list already gets a loading row once a listener is set.
     */
    private var hasMoreData: Boolean = true
    /**
     * Remembers the progress bar of the last bound loading row, so setHasMoreData can hide or show
     * it without waiting for a rebind.
     */
    private var loadProgressBar: ProgressBar? = null

    /**
     * Compared with each comment's likes and author id to pick the like icon and to decide whether
     * the delete menu entry is visible.
     */
    var userId: String = ""

    /**
     * The default is an ArrayList because addMoreItemsToDateSet appends into this same list object
     * by casting it to MutableList.
     */
    var items: List<LessonComment> = arrayListOf()
        set(value) {
            field = value
            // Refreshed on every assignment so icons and menus follow the user currently in the
            // session; when the session has no user id, the previous value is kept.
            UserSession.getInstance().user?.id?.let {
                userId = it
            }
            // A full refresh is needed because the list, the user id and hence the item count may
            // all have changed.
            notifyDataSetChanged()
        }

    fun setAdapterInteractionListener(adapterListener: IAdapterDataSource) {
        adapterInteractionListener = adapterListener
    }

    /**
     * getItemCount reads this flag, so the loading row is added or dropped on the next refresh,
     * while the remembered bar reacts at once.
     */
    fun setHasMoreData(newHasMoreData: Boolean) {
        hasMoreData = newHasMoreData
        loadProgressBar?.visibility = if (hasMoreData) View.VISIBLE else View.GONE
    }

    /**
     * A PublishSubject only reaches observers subscribed at the moment of the click; exposing it
     * typed as Observable keeps callers from emitting into it.
     */
    private val clickSubject = PublishSubject.create<LessonComment>()
    val clickEvent: Observable<LessonComment> = clickSubject

    private val clickLike = PublishSubject.create<LessonComment>()
    val clickLikeEvent: Observable<LessonComment> = clickLike

    private val clickAnswer = PublishSubject.create<LessonComment>()
    val clickAnswerEvent: Observable<LessonComment> = clickAnswer

    private val clickDelete = PublishSubject.create<LessonComment>()
    val clickDeleteEvent: Observable<LessonComment> = clickDelete

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_ITEM) {
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_lesson_comment, parent, false)
            return ViewHolderComment(v)
        } else if (viewType == VIEW_TYPE_ITEM_ADMIN) {
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_lesson_comment_admin, parent, false)
            return ViewHolderCommentAdmin(v)
        } else {
            val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_load_more, parent, false)
            return LoadViewHolder(v)
        }
    }

    /**
     * Example: with three items and a loading row the count is four; position 3 equals items.size
     * and gets the loading type, while position 1 gets the admin type only if that comment's
     * isAdmin is true.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items?.size!! > 0 && items.size == position) {
            VIEW_TYPE_LOADING
        } else if (items?.size!! > 0 && items[position].isAdmin) {
            VIEW_TYPE_ITEM_ADMIN
        } else {
            VIEW_TYPE_ITEM
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class, created from getItemViewType, decides which layout's views are
        // filled.
        when (holder) {
            is LoadViewHolder -> {
                // Binding the loading row, which happens when it scrolls into view, is what
                // triggers each request for the next page.
                if (adapterInteractionListener != null) {
                    holder.progressBar.visibility = if (hasMoreData) View.VISIBLE else View.GONE
                    userWantsLoadMore(holder.progressBar)
                }
            }
            is ViewHolderComment -> {
                val lessonComment: LessonComment = items[position]

                // The spacer is shown only for comments whose isRoot is false and hidden for root
                // comments.
                if (lessonComment.isRoot){
                    holder.row_lesson_comment__view_spacer.visibility = View.GONE
                }else{
                    holder.row_lesson_comment__view_spacer.visibility = View.VISIBLE
                }

                val userInfo = lessonComment.user
                val imageURL: String? = userInfo?.picture

                // The catch covers only exceptions thrown while the Picasso request is being
                // started; it falls back to a 56-sized circle bitmap generated from the user's
                // name.
                if (imageURL != null){
                    try {
                        Picasso.get().load(imageURL).into(holder.row_lesson_comment__imageview_user_image)
                    } catch (ex: Exception) {
                        holder.row_lesson_comment__imageview_user_image.setImageBitmap(
                                ImageUtil.generateCircleBitmap(56F, userInfo?.name))
                    }
                }else{
                    // Cancelling matters on recycled holders: a pending load started for an
                    // earlier row could otherwise land later and overwrite this placeholder.
                    Picasso.get().cancelRequest(holder.row_lesson_comment__imageview_user_image)
                    holder.row_lesson_comment__imageview_user_image.setImageBitmap(
                            ImageUtil.generateCircleBitmap(56F, userInfo?.name))
                }

                holder.row_lesson_comment__textview_username.text = userInfo?.name
                holder.row_lesson_comment__textview_usercomment.text = lessonComment.text
                holder.row_lesson_comment__textview_date.text = getCommentTimeText(lessonComment.createdAt)
                // A null likes list is shown as a count of 0.
                holder.row_lesson_comment__textview_qtdelikes.text = (lessonComment.likes?.size ?: 0).toString()

                setMoreIcon(holder.row_lesson_comment__imagebutton_more, lessonComment.isAdmin)
                // apply returns the non-null list, so the elvis branch runs only when likes is
                // null, which is then drawn as not liked by this user.
                lessonComment.likes?.apply { setLikeIcon(holder.row_lesson_comment__imagebutton_like, contains(userId), lessonComment.isAdmin) }
                        ?: setLikeIcon(holder.row_lesson_comment__imagebutton_like, false, lessonComment.isAdmin)

            }
            is ViewHolderCommentAdmin -> {
                val lessonComment: LessonComment = items[position]

                if (lessonComment.isRoot){
                    holder.row_lesson_comment_admin__view_spacer.visibility = View.GONE
                }else{
                    holder.row_lesson_comment_admin__view_spacer.visibility = View.VISIBLE
                }

                // The placeholder is set first; when an image URL exists, Picasso replaces it once
                // its load completes.
                holder.row_lesson_comment_admin__imageview_user_image.setImageBitmap(
                        ImageUtil.generateCircleBitmap(56F, lessonComment.user?.name))

                val userInfo = lessonComment.user
                holder.row_lesson_comment_admin__textview_username.text = userInfo?.name

                val imageURL: String? = userInfo?.picture
                if (imageURL != null){
                    try {
                        Picasso.get().load(imageURL).into(holder.row_lesson_comment_admin__imageview_user_image)
                    } catch (ex: Exception) {
                        holder.row_lesson_comment_admin__imageview_user_image.setImageBitmap(
                                ImageUtil.generateCircleBitmap(56F, userInfo?.name))
                    }
                }else{
                    Picasso.get().cancelRequest(holder.row_lesson_comment_admin__imageview_user_image)
                    holder.row_lesson_comment_admin__imageview_user_image.setImageBitmap(
                            ImageUtil.generateCircleBitmap(56F, userInfo?.name))
                }
                holder.row_lesson_comment_admin__textview_usercomment.text = lessonComment.text
                holder.row_lesson_comment_admin__textview_date.text = getCommentTimeText(lessonComment.createdAt)
                holder.row_lesson_comment_admin__textview_qtdelikes.text = (lessonComment.likes?.size ?: 0).toString()

                setMoreIcon(holder.row_lesson_comment_admin__imagebutton_more, lessonComment.isAdmin)
                lessonComment.likes?.apply { setLikeIcon(holder.row_lesson_comment_admin__imagebutton_like, contains(userId), lessonComment.isAdmin) }
                        ?: setLikeIcon(holder.row_lesson_comment_admin__imagebutton_like, false, lessonComment.isAdmin)

            }
        }
    }

    /**
     * Example: five items, hasMoreData true and a listener set give 6; with hasMoreData false it
     * is 5; an empty list gives 0 even while more data is expected, so no loading row appears.
     */
    override fun getItemCount(): Int {
        items?.let {
            if (it.size > 0) {
                return if (hasMoreData && adapterInteractionListener != null)
                    items.size + 1 else items.size
            }
        }
        return 0
    }

    /**
     * An inner class, so it can read items, userId, context and the adapter's subjects directly.
     */
    inner class ViewHolderComment(view: View) : RecyclerView.ViewHolder(view), PopupMenu.OnMenuItemClickListener {

        val row_lesson_comment__container: ConstraintLayout = view.findViewById(R.id.row_lesson_comment__container)
        val row_lesson_comment__linearlayout_baloon: LinearLayout = view.findViewById(R.id.row_lesson_comment__linearlayout_baloon)
        val row_lesson_comment__view_spacer: RelativeLayout = view.findViewById(R.id.row_lesson_comment__view_spacer)
        val row_lesson_comment__imageview_user_image: CircleImageView = view.findViewById(R.id.row_lesson_comment__imageview_user_image)
        val row_lesson_comment__textview_username: TextView = view.findViewById(R.id.row_lesson_comment__textview_username)
        val row_lesson_comment__textview_date: TextView = view.findViewById(R.id.row_lesson_comment__textview_date)
        val row_lesson_comment__textview_usercomment: TextView = view.findViewById(R.id.row_lesson_comment__textview_usercomment)
        var row_lesson_comment__imagebutton_like: ImageButton = view.findViewById(R.id.row_lesson_comment__imagebutton_like)
        var row_lesson_comment__imagebutton_more: ImageButton = view.findViewById(R.id.row_lesson_comment__imagebutton_more)
        var row_lesson_comment__textview_qtdelikes: TextView = view.findViewById(R.id.row_lesson_comment__textview_qtdelikes)

        /**
         * Listeners are attached once per holder and read layoutPosition at click time, so a
         * recycled holder reports the comment it currently shows.
         */
        init {
            row_lesson_comment__container.setOnClickListener { clickSubject?.onNext(items[layoutPosition]) }
            row_lesson_comment__imagebutton_like.setOnClickListener { clickLike?.onNext(items[layoutPosition]) }
            row_lesson_comment__imagebutton_more.setOnClickListener {
                PopupMenu(context, it).apply {
                    setOnMenuItemClickListener(this@ViewHolderComment)
                    menuInflater.inflate(R.menu.comment_more_action_menu, menu)
                    // Gone apenas um usuário logado e único responsavel pelo comentario possa deletar
                    if (items[layoutPosition].user?.id != userId) {
                        menu.findItem(R.id.comment_more_delete).isVisible = false
                    }
                    menu.findItem(R.id.comment_more_answer).isVisible = items[layoutPosition].isRoot
                    show()
                }
            }
        }

        /**
         * The menu item's id selects which subject receives the comment; other ids emit nothing.
         */
        override fun onMenuItemClick(item: MenuItem?): Boolean {
            when (item?.itemId) {
                R.id.comment_more_answer -> {
                    clickAnswer?.onNext(items[layoutPosition])
                }
                R.id.comment_more_delete -> {
                    clickDelete?.onNext(items[layoutPosition])
                }
            }
            // Returns false whichever entry was chosen.
            return false
        }
    }

    /**
     * Mirrors ViewHolderComment in behaviour, including the same menu rules, but is bound to the
     * admin row layout's view ids.
     */
    inner class ViewHolderCommentAdmin(view: View) : RecyclerView.ViewHolder(view), PopupMenu.OnMenuItemClickListener {

        val row_lesson_comment_admin__container: ConstraintLayout = view.findViewById(R.id.row_lesson_comment_admin__container)
        val row_lesson_comment_admin__linearlayout_baloon: LinearLayout = view.findViewById(R.id.row_lesson_comment_admin__linearlayout_baloon)
        val row_lesson_comment_admin__view_spacer: RelativeLayout = view.findViewById(R.id.row_lesson_comment_admin__view_spacer)
        val row_lesson_comment_admin__imageview_user_image: CircleImageView = view.findViewById(R.id.row_lesson_comment_admin__imageview_user_image)
        val row_lesson_comment_admin__textview_username: TextView = view.findViewById(R.id.row_lesson_comment_admin__textview_username)
        val row_lesson_comment_admin__textview_date: TextView = view.findViewById(R.id.row_lesson_comment_admin__textview_date)
        val row_lesson_comment_admin__textview_usercomment: TextView = view.findViewById(R.id.row_lesson_comment_admin__textview_usercomment)
        var row_lesson_comment_admin__imagebutton_like: ImageButton = view.findViewById(R.id.row_lesson_comment_admin__imagebutton_like)
        var row_lesson_comment_admin__imagebutton_more: ImageButton = view.findViewById(R.id.row_lesson_comment_admin__imagebutton_more)
        var row_lesson_comment_admin__textview_qtdelikes: TextView = view.findViewById(R.id.row_lesson_comment_admin__textview_qtdelikes)

        init {
            row_lesson_comment_admin__container.setOnClickListener { clickSubject?.onNext(items[layoutPosition]) }
            row_lesson_comment_admin__imagebutton_like.setOnClickListener { clickLike?.onNext(items[layoutPosition]) }
            row_lesson_comment_admin__imagebutton_more.setOnClickListener {
                PopupMenu(context, it).apply {
                    setOnMenuItemClickListener(this@ViewHolderCommentAdmin)
                    menuInflater.inflate(R.menu.comment_more_action_menu, menu)
                    // Gone apenas um usuário logado e único responsavel pelo comentario possa deletar
                    if (items[layoutPosition].user?.id != userId) {
                        menu.findItem(R.id.comment_more_delete).isVisible = false
                    }
                    menu.findItem(R.id.comment_more_answer).isVisible = items[layoutPosition].isRoot
                    show()
                }
            }
        }

        override fun onMenuItemClick(item: MenuItem?): Boolean {
            when (item?.itemId) {
                R.id.comment_more_answer -> {
                    clickAnswer?.onNext(items[layoutPosition])
                }
                R.id.comment_more_delete -> {
                    clickDelete?.onNext(items[layoutPosition])
                }
            }
            return false
        }
    }

    /**
     * Nested rather than inner, since it needs no adapter state; it only carries the progress bar.
     */
    class LoadViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val progressBar: ProgressBar = view.findViewById(R.id.row_load_more_progress_bar)
    }

    /**
     * Shows the bar and passes this adapter to the listener only while more data is expected and a
     * listener exists; the bar is remembered either way.
     */
    private fun userWantsLoadMore(progressBar: ProgressBar) {
        loadProgressBar = progressBar
        if (hasMoreData && adapterInteractionListener != null) {
            loadProgressBar!!.visibility = View.VISIBLE
            adapterInteractionListener!!.adapterUserWantsLoadMoreData(this)
        }
    }

    /**
     * Appends only comments not already in the list, compared with equals through contains.
     * Example: existing [a, b] and new [b, c] give [a, b, c]. A null or empty list still causes a
     * full refresh.
     */
    fun addMoreItemsToDateSet(newList: List<LessonComment>?) {
        newList?.let {
            if (it.size > 0) {
                it.forEachIndexed { index, _ ->
                    if (!items.contains(it[index])) {
                        (items as MutableList<LessonComment>).add(it[index])
                    }
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Parses the timestamp as UTC and turns it into relative text with prettyTime. Text containing
     * "agora" is only capitalised; any other text is inserted into the comment_time format string
     * and the word "atrás" is removed. A null date or a parse failure yields empty text.
     */
    private fun getCommentTimeText(date: String?): String {
        // Read from the application context on each call and used as a format string taking the
        // relative-time text as its single argument.
        val simpleDateFormat = MainApplication.appContext.getString(R.string.comment_time)
        date?.let {
            val gmtTime: Date
            var text_time_ago = ""
            try {
                // The trailing Z is a quoted literal, not a zone pattern, so the zone is set to
                // UTC explicitly.
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                gmtTime = sdf.parse(it)
                val pretty_time = gmtTime.prettyTime()
                text_time_ago = if (pretty_time.contains("agora")) pretty_time.capitalize() else String.format(simpleDateFormat, pretty_time).replace("atrás", "")
            } catch (ex: Exception) {
                // unparseable date: empty text
            }
            return text_time_ago
        }
        return ""
    }

    /**
     * Comments flagged isAdmin get the disabled more icon; the click listener set in the holder is
     * unchanged.
     */
    private fun setMoreIcon(imageView: ImageButton, isAdmin: Boolean){
        if (isAdmin) {
            imageView?.setImageResource(R.drawable.ic_icon_more_disable)
        } else {
            imageView?.setImageResource(R.drawable.ic_icon_more)
        }
    }

    /**
     * A like by the current user always shows the enabled icon; isAdmin only changes which
     * drawable marks a comment the user has not liked.
     */
    private fun setLikeIcon(imageView: ImageButton, activated: Boolean, isAdmin: Boolean) {
        if (activated) {
            imageView?.setImageResource(R.drawable.ic_icon_like_enable)
        } else {
            if (isAdmin) {
                imageView?.setImageResource(R.drawable.ic_icon_like_disable_admin)
            } else {
                imageView?.setImageResource(R.drawable.ic_icon_like_disable)
            }
        }
    }
}
