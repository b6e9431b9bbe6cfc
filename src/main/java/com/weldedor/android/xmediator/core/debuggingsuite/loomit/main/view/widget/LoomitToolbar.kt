/*
 * A horizontal toolbar view that inflates its own layout and reads title, arrow navigation and
 * background color from XML attributes during construction. Callers then add icon buttons through
 * a small builder: buttons() clears the button container and runs the block, in which each
 * button() call appends a Button spec to buttonsList. It then inflates one ImageView per spec into
 * the container. navigationButton and title are getters that look the view up on every access.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabenex.xmediator.core.R

internal class LoomitToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        inflate(context, R.layout.com_weldedor_layout_toolbar, this)

        // Reading attributes happens after inflation, because setTitle and showNavigationAsArrow
        // look up views in the inflated layout. The lookups work here even though those properties
        // are declared below init, since they are getters with no stored state.
        val typedArray =
            getContext().obtainStyledAttributes(attrs, R.styleable.X3MToolbar, defStyleAttr, defStyleRes)
        val title = typedArray.getString(R.styleable.X3MToolbar_title)
        title?.let { setTitle(it) }
        if (typedArray.getBoolean(R.styleable.X3MToolbar_showNavigationAsArrow, false))
            showNavigationAsArrow()
        // Zero counts as "not set", so an attribute that resolves to fully transparent
        // (0x00000000) leaves the background unchanged.
        val color = typedArray.getColor(R.styleable.X3MToolbar_color, 0)
        if (color != 0) setBackgroundColor(color)
        // The TypedArray must be recycled once every attribute has been read; no reads may follow
        // this line.
        typedArray.recycle()
    }

    private val navigationButton: ImageView
        get() = findViewById(R.id.navigationButton)
    private val title: TextView
        get() = findViewById(R.id.title)
    private val buttonsList: MutableList<Button> = mutableListOf()

    /**
     * The arrow drawable replaces whatever the layout shows, and the button is made visible, so it
     * appears even if the layout hides it.
     */
    fun showNavigationAsArrow() {
        navigationButton.apply {
            setImageDrawable(ContextCompat.getDrawable(context, R.drawable.com_weldedor_drawable_baseline_arrow_back))
            visibility = VISIBLE
        }
    }

    fun setNavigationAction(onClick: () -> Unit) {
        navigationButton.setOnClickListener {
            onClick()
        }
    }

    fun setTitle(title: String) {
        this.title.text = title
    }

    /**
     * Only views in the container are cleared; the specs come from buttonsList as it stands after
     * the block has run.
     */
    fun buttons(configBlock: Buttons.() -> Unit) {
        val buttonsContainer = findViewById<LinearLayout>(R.id.buttonsContainer)
        buttonsContainer.removeAllViews()

        buttonsList.clear()
        Buttons().configBlock()
        buttonsList.forEach {
            val imageButton =
                LayoutInflater.from(context).inflate(R.layout.com_weldedor_layout_toolbar_button, buttonsContainer, false) as ImageView

            // Each optional field is applied only when set, so a spec with no icon yields a button
            // that shows the layout's default image.
            it.id?.apply { imageButton.id = this }
            it.icon?.apply { imageButton.setImageResource(this) }
            it.contentDescription?.apply {
                imageButton.contentDescription = imageButton.context.getString(this)
            }
            // The listener reads the spec's action at click time, so an action assigned to the
            // spec after this call still takes effect.
            imageButton.setOnClickListener { _ ->
                it.action()
            }

            buttonsContainer.addView(imageButton)
        }
    }

    inner class Buttons {
        fun button(configBlock: Button.() -> Unit) {
            buttonsList.add(Button().apply(configBlock))
        }
    }

    class Button {
        var icon: Int? = null

        var contentDescription: Int? = null
        var id: Int? = null

        // Does nothing until an action is assigned
        var action: () -> Unit = {}
    }
}
