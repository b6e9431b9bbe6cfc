/*
 * Builds a horizontal toolbar from an inflated layout that holds a navigation button, a title and
 * a container for action buttons. XML attributes, read once in init, can set the title, swap the
 * navigation icon to a back arrow and set a background color. Callers then set the navigation
 * action and describe action buttons through the buttons block, which records Button specs in
 * buttonsList and then turns each one into an inflated ImageView.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.main.view.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabenex.xmediator.core.R

internal class X3MToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Looked up on each access rather than cached, so it only resolves once the layout has been
     * inflated in init.
     */
    private val navigationButton: ImageView
        get() = findViewById(R.id.navigationButton)
    private val title: TextView
        get() = findViewById(R.id.title)

    private val buttonsList = mutableListOf<Button>()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // Must run before the attribute handling below, because setTitle and showNavigationAsArrow
        // look up children of this inflated layout.
        inflate(context, R.layout.com_weldedor_layout_toolbar, this)

        val a: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.X3MToolbar, defStyleAttr, defStyleRes)

        a.getString(R.styleable.X3MToolbar_title)?.let { setTitle(it) }

        if (a.getBoolean(R.styleable.X3MToolbar_showNavigationAsArrow, false)) {
            showNavigationAsArrow()
        }

        // Zero counts as no color given, so a fully transparent color set in XML leaves the
        // background unchanged.
        val color = a.getColor(R.styleable.X3MToolbar_color, 0)
        if (color != 0) {
            setBackgroundColor(color)
        }

        a.recycle()
    }

    fun buttons(block: Buttons.() -> Unit) {
        val group = findViewById<LinearLayout>(R.id.buttonsContainer).apply {
            removeAllViews()
        }

        // The block only fills buttonsList; the views are built afterwards in list order, so the
        // first button declared is the first one added to the container.
        buttonsList.clear()
        Buttons().block()
        buttonsList.forEach { button ->
            val view = LayoutInflater.from(context).inflate(
                R.layout.com_weldedor_layout_toolbar_button,
                group,
                false
            ) as ImageView
            // Each property is optional, and an unset id, icon or description keeps whatever the
            // inflated button layout defines.
            button.id?.let { view.id = it }
            button.icon?.let { view.setImageResource(it) }
            button.contentDescription?.let { view.contentDescription = view.context.getString(it) }
            view.setOnClickListener { button.action() }
            group.addView(view)
        }
    }

    fun setNavigationAction(action: () -> Unit) {
        navigationButton.setOnClickListener { action() }
    }

    fun setTitle(text: String) {
        title.text = text
    }

    fun showNavigationAsArrow() {
        navigationButton.apply {
            setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.com_weldedor_drawable_baseline_arrow_back
                )
            )
            // This is the only place in this class that makes the navigation button visible.
            visibility = VISIBLE
        }
    }

    /**
     * Receiver of the buttons block; because it is inner, each button call appends directly to the
     * enclosing toolbar's buttonsList.
     */
    internal inner class Buttons {
        fun button(block: Button.() -> Unit) {
            val button = Button()
            button.block()
            buttonsList.add(button)
        }
    }

    internal class Button {
        var id: Int? = null

        var icon: Int? = null

        /**
         * A string resource id that is resolved with getString when the view is built, not literal
         * text.
         */
        var contentDescription: Int? = null
        /**
         * Defaults to a no-op, so a button declared without an action still accepts clicks.
         */
        var action: () -> Unit = { }
    }
}
