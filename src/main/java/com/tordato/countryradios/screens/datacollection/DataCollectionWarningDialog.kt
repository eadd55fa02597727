/*
 * Shows a cancelable data-collection notice whose body text holds a link, and reports what the
 * user does to the host, which must implement Listener. onCreateDialog sets up the dialog window,
 * onCreateView inflates the layout and checks that every required view is there, and onViewCreated
 * fills in the text and wires the buttons. A tap on the link goes to privacyPolicyClicked on the
 * activity. Closing the dialog, whether by either button, back or a tap outside, ends in
 * onDismiss, which calls dismissedDialog.
 */
package com.tordato.countryradios.screens.datacollection

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY
import androidx.fragment.app.DialogFragment

import com.tordato.radios.ua.R
import com.tordato.countryradios.databinding.DialogDataCollectionWarningBinding

import java.util.concurrent.atomic.AtomicBoolean

class DataCollectionWarningDialog : DialogFragment() {
    private var listener: Listener? = null
    private lateinit var binding: DialogDataCollectionWarningBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException when the host context does not implement Listener, so
        // only such hosts may show this dialog.
        listener = context as Listener?
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext(), android.R.style.Theme_Material_Light_Dialog_NoActionBar)
        dialog.setCancelable(true)
        // Cancelling by an outside touch or back still runs onDismiss, so the host is told in that
        // case too.
        dialog.setCanceledOnTouchOutside(true)

        val window = dialog.window
        // The background is only applied when the dialog has a window.
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_rounded_background)
        }

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binds the views of the dialog layout one by one
        val view = inflater.inflate(R.layout.dialog_data_collection_warning, container, false)
        // missingId always holds the ID looked up most recently, so the exception below names the
        // first view that is absent. For example, if btn_continue is missing, missingId is
        // R.id.btn_continue when the throw is reached.
        var missingId = R.id.app_icon
        val appIcon = view.findViewById<View>(R.id.app_icon) as ImageView?
        if (appIcon != null) {
            missingId = R.id.btn_close
            val btnClose = view.findViewById<View>(R.id.btn_close) as ImageButton?
            if (btnClose != null) {
                missingId = R.id.btn_continue
                val btnContinue = view.findViewById<View>(R.id.btn_continue) as Button?
                if (btnContinue != null) {
                    missingId = R.id.message
                    val message = view.findViewById<View>(R.id.message) as TextView?
                    if (message != null) {
                        missingId = R.id.subtitle
                        val subtitle = view.findViewById<View>(R.id.subtitle) as TextView?
                        if (subtitle != null) {
                            missingId = R.id.title
                            val title = view.findViewById<View>(R.id.title) as TextView?
                            if (title != null) {
                                // This assumes the layout root is a RelativeLayout; any other root
                                // type fails here with ClassCastException.
                                val root = view as RelativeLayout
                                binding = DialogDataCollectionWarningBinding(
                                    root, appIcon, btnClose, btnContinue, message, subtitle, title
                                )
                                return root
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when one of the six lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.subtitle.text = getString(R.string.TRANS_POPUP_PRIVACY_SUBTITLE)


        val body = getString(
            R.string.TRANS_POPUP_PRIVACY_BODY,
            "app://PRIVACY_POLICY"
        )
        val message = binding.message
        // In legacy HTML mode, anchor tags become URLSpan ranges, and handleUrlClicks rewrites
        // those below.
        message.text = HtmlCompat.fromHtml(body, FROM_HTML_MODE_LEGACY)
        // This must run after the text is set because it reads the current text. The clicked URL
        // is ignored, and the callback reaches the activity through a safe cast, so nothing
        // happens when there is no activity or it is not a Listener.
        message.handleUrlClicks {
            (activity as? Listener)?.privacyPolicyClicked()
        }
        // Without LinkMovementMethod, the ClickableSpan replacements would never receive taps.
        message.movementMethod = LinkMovementMethod.getInstance()

        // Only the first click on either button is handled
        val isFirstClick = AtomicBoolean(true)
        // getAndSet returns true and stores false on the first call, so every later call skips
        // dismiss.
        val clickHandler = {
            if (isFirstClick.getAndSet(false)) {
                dismiss()
            }
        }
        binding.btnClose.setOnClickListener { clickHandler() }
        binding.btnContinue.setOnClickListener { clickHandler() }
    }

    // Replaces the URL spans of the text with spans that report the clicked URL
    private fun TextView.handleUrlClicks(onClicked: (String) -> Unit) {
        // valueOf wraps the current text in a SpannableStringBuilder, so the spans can be edited
        // before the text is assigned back below.
        val builder = SpannableStringBuilder.valueOf(text)
        builder.getSpans(0, builder.length, URLSpan::class.java).forEach { span ->
            val onClickedSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Each replacement captures its own original span, so several links each
                    // report their own URL.
                    onClicked(span.url)
                }
            }
            // The new span covers exactly the range of the URLSpan it replaces.
            builder.setSpan(
                onClickedSpan,
                builder.getSpanStart(span),
                builder.getSpanEnd(span),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // If the original URLSpan stayed, its own click handling would also run, and it would
            // try to open the URL with a view intent.
            builder.removeSpan(span)
        }
        // The edited builder is assigned back so that the replacement spans appear in the
        // TextView.
        text = builder
    }

    override fun onDetach() {
        super.onDetach()
        // After detach the fragment keeps no reference to the host.
        listener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // This runs for the button-driven dismiss() and for cancellation alike, so the host always
        // learns that the dialog closed.
        listener!!.dismissedDialog()
    }

    /**
     * This is the contract the host must implement, as enforced by the cast in onAttach.
     */
    interface Listener {
        fun privacyPolicyClicked()
        fun dismissedDialog()
    }

}
