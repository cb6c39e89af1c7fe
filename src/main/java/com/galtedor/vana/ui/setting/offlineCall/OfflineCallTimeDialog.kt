/*
 * Lets the user edit a start and an end time with one TimePicker split across two tabs, and
 * reports the result through OnTimeSelectedListener. onViewCreated loads the start time into the
 * picker, wires the tab and button listeners, then selects the requested tab. Each tab switch
 * saves the picker into the field of the tab being left and loads the field of the tab being
 * entered, so selectedTime is the state the tabs share. Confirm saves only the open tab's picker
 * value before handing selectedTime back.
 */
package com.galtedor.vana.ui.setting.offlineCall

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TimePicker
import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayout
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.model.offlinecall.OffLineCallTime
import com.galtedor.vana.ui.base.BaseSlideUpDialogFragment
import com.galtedor.vana.util2.subscribeThrottledClicks
import org.threeten.bp.LocalTime

/**
 * Edits one OffLineCallTime in place: the first tab holds startTime and the second holds endTime,
 * with a single TimePicker shared between the two tabs. The defaults give the no-argument
 * constructor that the system uses when it re-creates the dialog.
 */
class OfflineCallTimeDialog(
    private var selectedTime: OffLineCallTime = OffLineCallTime(LocalTime.MIDNIGHT, LocalTime.MIDNIGHT),
    private val startsAtFirstTab: Boolean = true,
    private val listener: OnTimeSelectedListener? = null) : BaseSlideUpDialogFragment() {

    companion object {
        fun show(
            manager: FragmentManager,
            selectedTime: OffLineCallTime,
            listener: OnTimeSelectedListener,
            startsAtFirstTab: Boolean
        ) {
            val dialog = OfflineCallTimeDialog(selectedTime, startsAtFirstTab, listener)
            dialog.show(manager, "OfflieCallTimeDialog")
        }
    }

    interface OnTimeSelectedListener {
        /**
         * isFirstTab is true when the first tab was open at confirm; time is the same selectedTime
         * object the dialog has been writing into.
         */
        fun onTimeSelected(isFirstTab: Boolean, time: OffLineCallTime)
        fun onCancel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_offlinecall, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Re-created by the system (after a rotation), it has no caller's hours or listener, so it
        // closes.
        if (listener == null) {
            dismiss()
            return
        }

        bindListeners()
        // Loads startTime, the first tab's value, before a tab is selected. If the first tab is
        // already selected, select() below only reaches onTabReselected, which does nothing, so
        // this call is what fills the picker. If the second tab is selected, bindListeners must
        // already have run: onTabSelected(1) writes this same value back to startTime and then
        // loads endTime.
        restoreEndTime()

        requireView()
                .findViewById<TabLayout>(ViewIds.tlTime)
                .getTabAt(if (startsAtFirstTab) 0 else 1)?.select()
    }

    /**
     * Reads hour and minute with the accessors for API 23 and up, and with currentHour and
     * currentMinute below that; seconds are always zero, so a stored 22:30:45 comes back as 22:30
     * once written.
     */
    private fun getPickedTime(): LocalTime {
        val picker = view!!.findViewById<TimePicker>(ViewIds.timePicker)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocalTime.of(picker.hour, picker.minute)
        } else {
            LocalTime.of(picker.currentHour, picker.currentMinute)
        }
    }

    private fun restoreStartTime() {
        setPickerTime(selectedTime.endTime.hour, selectedTime.endTime.minute)
    }

    private fun restoreEndTime() {
        setPickerTime(selectedTime.startTime.hour, selectedTime.startTime.minute)
    }

    private fun storePickedStart() {
        selectedTime.endTime = getPickedTime()
    }

    private fun storePickedEnd() {
        selectedTime.startTime = getPickedTime()
    }

    private fun setPickerTime(hour: Int, minute: Int) {
        val picker = view!!.findViewById<TimePicker>(ViewIds.timePicker)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            picker.hour = hour
        } else {
            picker.currentHour = hour
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            picker.minute = minute
        } else {
            picker.currentMinute = minute
        }
    }

    private fun bindListeners() {

        requireView().findViewById<TabLayout>(ViewIds.tlTime).addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    // Entering the first tab means the second was open, so the picker's value is
                    // saved as endTime before startTime is loaded; the save must come first or the
                    // load would overwrite it.
                    0 -> {
                        storePickedStart()
                        restoreEndTime()
                    }
                    1 -> {
                        storePickedEnd()
                        restoreStartTime()
                    }
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
        })

        requireView()
                .findViewById<Button>(ViewIds.btnCancel)
                .subscribeThrottledClicks {
                    listener?.onCancel()
                    dismiss()
                }

        requireView()
                .findViewById<Button>(ViewIds.btnConfirm)
                .subscribeThrottledClicks {
                    val isFirstTab = requireView()
                            .findViewById<TabLayout>(ViewIds.tlTime)
                            .selectedTabPosition == 0

                    // Only the open tab's field is saved here; the other field holds the value
                    // saved when its tab was left, or the value passed in if it was never opened.
                    if (isFirstTab) {
                        storePickedEnd()
                    } else {
                        storePickedStart()
                    }

                    listener?.onTimeSelected(isFirstTab, selectedTime)
                    dismiss()
                }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
