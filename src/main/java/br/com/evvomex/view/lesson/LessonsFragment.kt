/*
 * Shows the lessons of one subarea or area in a list. It reads the item from the fragment
 * arguments, asks the injected presenter to load lessons by slug, and renders what the presenter
 * hands back through the view callbacks. Clicks on a row or its download button go back to the
 * presenter, which answers through openLessonDetails, showCancelDownloadDialog, doDownload or
 * catchException. While resumed, it listens to the lessons manager's download stream and redraws
 * the matching row. A separate button asks for storage permissions and, once they are granted,
 * mails a cached copy of the local database through a chooser.
 */
package br.com.evvomex.view.lesson

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.StrictMode
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import br.com.evvomex.R
import br.com.evvomex.database.DaoMaster
import br.com.evvomex.database.DatabaseManager
import br.com.evvomex.domain.exception.DownloadUrlIsEmptyException
import br.com.evvomex.domain.exception.FileNotFoundException
import br.com.evvomex.domain.exception.LessonAlreadyDownloadedException
import br.com.evvomex.manager.LessonsManager
import br.com.evvomex.model.Area
import br.com.evvomex.model.Lesson
import br.com.evvomex.model.Subarea
import br.com.evvomex.utils.BTConstants
import br.com.evvomex.view.BaseFragment
import br.com.evvomex.view.dialogs.download.cancel.CancelDownloadFragmentDialog
import br.com.evvomex.view.lesson.details.LessonDetailsFragment
import br.com.evvomex.view.lesson.di.DaggerLessonsComponent
import br.com.evvomex.view.lesson.di.LessonsModule
import br.com.evvomex.view.search.adapter.LessonAdapter
import br.com.evvomex.view.widgets.CustomToast
import br.com.evvomex.view.widgets.CustomToastType

import com.blankj.utilcode.util.FileUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_lessons.*

import java.io.File
import java.io.IOException

import javax.inject.Inject

class LessonsFragment : BaseFragment(), LessonsView {

    @Inject lateinit var presenter: LessonsPresenter

    /**
     * Both are filled from the arguments in initComponent. When both are set, loadLesson issues
     * one load for each, subarea first.
     */
    var subarea: Subarea? = null
    var area: Area? = null
    /**
     * Null after an empty result, and in that case the download subscription skips every update.
     */
    var adapter: LessonAdapter? = null

    companion object {
        /**
         * Keys under which callers put the parcelable Subarea or Area into the arguments bundle.
         */
        val SUBAREA_ITEM = "SUBAREA_ITEM"
        val AREA_ITEM = "AREA_ITEM"

        val TAG = LessonsFragment::class.java.simpleName
    }

    /**
     * Handle to the download-progress subscription made in onResume. onPause, onStop and onDetach
     * dispose it, so updates reach the list only while the fragment is resumed.
     */
    var disposableProgress: Disposable? = null

    /**
     * The presenter is lateinit, so any use of it before this injection throws.
     */
    override fun injectComponents() {
        DaggerLessonsComponent.builder()
            .homeComponent(mainComponent)
            .lessonsModule(LessonsModule())
            .build().inject(this)
    }

    override fun onDestroy() {
        presenter.unbindView()

        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_lessons, container, false)
    }

    override fun initComponent(view: View?, savedInstanceState: Bundle?) {
        Log.d(TAG, "initComponents")

        // Missing arguments leave both items null, and loadLesson then does nothing.
        arguments?.let {
            subarea = it.getParcelable(SUBAREA_ITEM)
            area = it.getParcelable(AREA_ITEM)
        }

        // Clears the title. loadLesson replaces it when the item has one.
        setToolbarTitle(title = "")

        showActionBar(true)

        setHasOptionsMenu(false)

        // The presenter reports results through this view, so it must be bound before any load.
        presenter.bindView(this)

        showComponents(true)

        fragment_lessons__recyclerview.setHasFixedSize(false)
        // Turning off change animations keeps a row from flashing each time updateItem redraws it
        // for a download event.
        fragment_lessons__recyclerview.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        (fragment_lessons__recyclerview?.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
    }

    override fun initListeners() {
        // The spinner is shown first, through a posted change, and then the list is reloaded.
        fragment_lessons__swiperefresh?.setOnRefreshListener {
            showLoading(show = true)
            loadLesson()
        }

        // The database is sent only from onRequestPermissionsResult, after the user answers the
        // request.
        sendDBToEmail.setOnClickListener {
            verifyPermissionWriteStorage();
        }

    }

    /**
     * Sets the toolbar title and asks the presenter for the lessons of whichever item is set. An
     * item is skipped silently when there is no context or its slug is null, and a null title
     * keeps the previous one.
     */
    fun loadLesson() {
        subarea?.let {
            it.title?.let {
                setToolbarTitle(title = it)
            }

            context?.let { context ->
                subarea?.let {
                    it.slug?.let {
                        presenter.loadLessons(context, slug = it)
                    }
                }
            }
        }

        area?.let {
            it.title?.let {
                setToolbarTitle(title = it)
            }

            context?.let { context ->
                area?.let {
                    it.slug?.let {
                        presenter.loadLessons(context, slug = it)
                    }
                }
            }
        }
    }

    override fun initData() {
        loadLesson()
    }

    override fun showMessage(defaultNetworkErrorMsg: Int, error: CustomToastType) {
        context?.let { CustomToast(it, defaultNetworkErrorMsg, error) }?.show()
    }

    override fun showMessage(message: String, error: CustomToastType) {
        context?.let { CustomToast(it, message, error) }?.show()
    }

    override fun onDetach() {
        super.onDetach()
        Log.d(TAG, "onDetach")

        disposableProgress?.let { it -> dispose(it) }
    }

    override fun onPause() {
        Log.d(TAG, "onPause")

        disposableProgress?.let { it -> dispose(it) }

        super.onPause()
    }

    override fun onResume() {
        Log.d(TAG, "onResume")

        super.onResume()

        // A new subscription is opened after super.onResume, and onPause disposes it, so each
        // resume gets its own.
        setSubscriptions()
    }

    override fun onStop() {
        Log.d(TAG, "onStop")

        disposableProgress?.let { it -> dispose(it) }

        super.onStop()
    }

    private fun setSubscriptions() {
        // asGetDownloadSubscription must return a stream here, because a null result throws at the
        // !!. Errors end the stream, and no new subscription is made until the next onResume.
        disposableProgress = LessonsManager
                .asGetDownloadSubscription()!!
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    it?.let {
                        it.lesson?.let { lesson ->

                            adapter?.let { adapter ->
                                val index = adapter.items.indexOf(lesson)
                                // indexOf relies on Lesson equality, so the event's lesson must
                                // equal a listed item. For example, with three rows and a match in
                                // the third, index is 2 and row 2 is redrawn. With no match, index
                                // is -1 and nothing changes.
                                if (index >= 0 && index < adapter.items.size) {
                                    Log.d(TAG, "dispatch - atualizando tela")
                                    adapter.updateItem(position = index, lesson = it.lesson!!)
                                }
                            }
                        }
                    }
                },
                {
                    //ignore
                })
    }

    /**
     * Returns early when detached or before the view exists. A null or empty result hides the list
     * and clears the adapter. Any other result gets a fresh adapter holding a mutable copy of the
     * list.
     */
    override fun showLessons(lessonList: List<Lesson>?) {

        context ?: return
        fragment_lessons__recyclerview ?: return

        if (lessonList.isNullOrEmpty()) {
            adapter = null
            fragment_lessons__recyclerview.visibility = View.GONE
        } else {
            adapter = LessonAdapter()
            adapter?.items = lessonList.toMutableList()
            // Row clicks let the presenter decide whether the lesson may be opened, and null
            // events are ignored.
            adapter?.clickEvent?.subscribe { lesson ->
                lesson?.let {
                    presenter.canOpenLesson(lesson)
                }
            }

            adapter?.clickEventDownload?.subscribe { lesson ->
                context?.let {
                    presenter.canMakeDownload(it, lesson)
                }
            }

            fragment_lessons__recyclerview.adapter = adapter
            fragment_lessons__recyclerview.visibility = View.VISIBLE
            // The whole list arrives in this one call, and paging is switched off.
            adapter?.setHasMoreData(false)
        }
    }

    /**
     * Passes the lesson to the details screen under its key and keeps this list on the back stack.
     */
    override fun openLessonDetails(lesson: Lesson) {
        val data = Bundle()
        data.putParcelable(LessonDetailsFragment.LESSON_ITEM, lesson)

        val nextFragment = LessonDetailsFragment()

        switchContent(nextFragment, addToBackStack = true, bundle = data)
    }

    override fun showCancelDownloadDialog(lesson: Lesson) {
        val dialog = CancelDownloadFragmentDialog.getInstance(lesson, object : CancelDownloadFragmentDialog.ICancelDownloadListener {
            // After a cancel, the list is reloaded so the row reflects the cancelled download.
            override fun onDownloadLessonCanceled() {
                loadLesson()
            }
        })

        // Without a fragment manager, the dialog is not shown.
        fragmentManager?.let {
            dialog.show(it, dialog.javaClass.canonicalName)
        }
    }

    override fun showLoading(show: Boolean) {
        context ?: return
        fragment_lessons__swiperefresh ?: return
        // post defers the change to the view's message queue.
        fragment_lessons__swiperefresh?.post {
            fragment_lessons__swiperefresh?.isRefreshing = show
        }
    }

    private fun verifyPermissionWriteStorage() {
        val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // The answer arrives in onRequestPermissionsResult under this request code.
        requestPermissions(
                permissions,
                BTConstants.READ_WRITE_EXTERNAL_STORAGE
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            BTConstants.READ_WRITE_EXTERNAL_STORAGE -> {
                // Only the first result, the read permission in the order requested, decides
                // whether the mail is built.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendDB()
                }
            }
        }
    }

    /**
     * Builds a send intent with a fixed recipient, subject and body. It copies the database file
     * into the cache and attaches the copy through the FileProvider with a read grant. If the file
     * is missing or unreadable, or the copy fails, nothing is sent.
     */
    private fun sendDB() {
        val emailIntent = Intent(Intent.ACTION_SEND)

        val destinatario = "developer@mail.example"

        //Constroi uma Intent do tipo Email

        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, arrayOf(destinatario))

        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Base de Dados")

        val textoEmail = StringBuilder()

        textoEmail.append("Segue anexo a base")
        textoEmail.append("\r\n").append("\r\n")

        //Seta o corpo do email com o valor da variável textoEmail

        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, textoEmail.toString())

        // Sets a process-wide VM policy that only logs violations, and it stays in place after
        // this method returns.
        val builder = StrictMode.VmPolicy.Builder()
        builder.penaltyLog()
        StrictMode.setVmPolicy(builder.build())

        // Disk reads and writes are allowed on this thread for the copy. The finally block
        // restores oldThreadPolicy last, so the policy from before both calls wins, even on the
        // early return.
        val oldThreadPolicy = StrictMode.allowThreadDiskReads()
        val oldThreadPolicy1 = StrictMode.allowThreadDiskWrites()
        try {

            //Anexa o Arquivo

            emailIntent.type = "message/rfc822"

            val databasePath = DaoMaster.getDatabasePath(context!!, DatabaseManager.DATABASE_NAME)

            val file = File(databasePath)

            if (file.exists() && file.canRead()) {
                try {
                    // The copy stays in the app's cache, and the mail client gets a read grant
                    // to it alone.
                    val cacheDir = context!!.cacheDir

                    // For a database file named x.db, the copy is CopyOf_x.db in the cache
                    // directory.
                    val copyOfFileName = "CopyOf_" + file.name
                    val copyOfFile = File(cacheDir, copyOfFileName)
                    if (!FileUtils.copy(file, copyOfFile)) return

                    // getUriForFile needs this authority and the cache path to be declared by the
                    // app's provider.
                    emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context!!, "br.com.evvomex.fileprovider", copyOfFile))
                    emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                    startActivity(Intent.createChooser(emailIntent, "Escolha o cliente de e-mail:"))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        } finally {
            StrictMode.setThreadPolicy(oldThreadPolicy1)
            StrictMode.setThreadPolicy(oldThreadPolicy)
        }

    }

    /**
     * Without a context, the download is not started.
     */
    override fun doDownload(lesson: Lesson) {
        context?.let {
            presenter.makeDownload(context = it, lesson = lesson)
        }
    }

    override fun catchException(exception: Throwable) {
        // Already-downloaded lessons get their own text, a missing URL or file gets the
        // not-available text, and anything else gets the default network error. The second when
        // shows that default error as an Error toast and the other two as a Warning.
        var errorMsg = when {
            exception is LessonAlreadyDownloadedException -> R.string.download_lesson_lesson_already_downloaded
            exception is DownloadUrlIsEmptyException || exception is FileNotFoundException -> R.string.download_lesson_file_is_not_available
            else -> R.string.default_network_error_msg
        }

        when(errorMsg) {
            R.string.default_network_error_msg -> {
                showMessage(defaultNetworkErrorMsg = errorMsg, error = CustomToastType.Error)
            }
            else -> {
                showMessage(defaultNetworkErrorMsg = errorMsg, error = CustomToastType.Warning)
            }
        }
    }
}
