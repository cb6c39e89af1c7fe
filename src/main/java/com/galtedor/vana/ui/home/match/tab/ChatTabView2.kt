/*
 * Draws a two-tab header for vibe-check and message tabs that can slide out of view. A tap sets
 * selectedTabType, whose setter redraws the tab images, and then notifies tabListener. Setting
 * selectedTabType from outside only redraws, without notifying. showView and hideView cancel any
 * running animation before starting a new one, so the latest call decides the final position.
 */
package com.galtedor.vana.ui.home.match.tab

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.galtedor.vana.databinding.ViewholderMessageTabBinding

class ChatTabView2 @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  private val binding: ViewholderMessageTabBinding = ViewholderMessageTabBinding.inflate(
    LayoutInflater.from(context),
    this,
    true
  )

  var tabListener: ((TabType) -> Unit)? = null

  /**
   * Null is drawn like the message tab, because setupTabImages only tests for VIBE_CHECK.
   */
  var selectedTabType: TabType? = null
    set(value) {
      field = value
      setupTabImages()
    }

  init {
    setupListeners()
  }

  private fun setupListeners() {
    binding.tab1Selected.setOnClickListener { selectTab(TabType.VIBE_CHECK) }
    binding.tab2Selected.setOnClickListener { selectTab(TabType.MESSAGE) }
  }

  private fun selectTab(tabType: TabType) {
    selectedTabType = tabType
    tabListener?.invoke(tabType)
  }

  /**
   * VIBE_CHECK gives tab1Selected alpha 1 and tab2Selected alpha 0. Any other value, null
   * included, gives the reverse, and messageTab is marked selected.
   */
  private fun setupTabImages() {
    val isVibeCheckTabSelected = selectedTabType == TabType.VIBE_CHECK
    binding.tab1Selected.alpha = if (isVibeCheckTabSelected) 1.0f else 0.0f
    binding.tab2Selected.alpha = if (isVibeCheckTabSelected) 0.0f else 1.0f
    binding.messageTab.isSelected = !isVibeCheckTabSelected
  }

  fun showView() {
    animate()
      .cancel()

    animate()
      .translationY(0F)
      .start()
  }

  fun hideView() {
    animate()
      .cancel()

    // Slides up by the view's own current height, so a 120px view ends at translationY -120.
    // Before layout the height is 0 and the view stays put.
    animate()
      .translationY(-height.toFloat())
      .start()
  }

  /**
   * The selected and normal labels get the same text, so switching alpha between them never
   * changes the wording.
   */
  fun setMessageText(txt: String) {
    binding.tab2Selected.text = txt
    binding.tab2Normal.text = txt
  }

  fun setVibeCheckText(txt: String) {
    binding.tab1Selected.text = txt
    binding.tab1Normal.text = txt
  }

  enum class TabType {
    MESSAGE,
    VIBE_CHECK
  }

}
