package com.lordera.tv.dialogs

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.widget.CompoundButtonCompat
import androidx.fragment.app.DialogFragment
import com.lordera.tv.R
import com.lordera.tv.clw.model.media.Satellite

/**
 * The dialog only reads the listener, the current id and the list passed in here. The initial id
 * must belong to the list. The defaults give the framework its no-argument constructor when it
 * recreates the dialog; that copy has no list and closes.
 */
class ChooseSatelliteDialog (var listener: SatelliteDialogChooser? = null, val currentSatelliteId: Int = 0, val satellites: List<Satellite> = emptyList()): DialogFragment() {

    interface SatelliteDialogChooser {
        fun onSatelliteChoose(satellite: Satellite)
    }

    companion object {

        val TAG: String = ChooseSatelliteDialog::class.java.name

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.choose_tv_satelite_dialog, container)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (satellites.isEmpty()) {
            dismiss()
            return
        }

        // Checked and unchecked states share one color, so the tint stays the same when the
        // selection changes.
        val colors = ColorStateList(
                arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
                intArrayOf(context!!.resources.getColor(R.color.colorPrimary), context!!.resources.getColor(R.color.colorPrimary))
        )
        // Buttons are added in list order, so child index N is satellites[N]. The click handler
        // relies on this, so the group must hold no other children.
        for (satellite in satellites) {
            // No id is set here. RadioGroup generates one when the button is added, and check(id)
            // below needs it.
            val tv = AppCompatRadioButton(context)
            tv.text = satellite.name
            CompoundButtonCompat.setButtonTintList(tv, colors)
            requireView().findViewById<RadioGroup>(R.id.satelliteGroup).addView(tv)
        }

        // first() throws if no satellite has currentSatelliteId.
        val desiredSat = satellites.first { it.id == currentSatelliteId }
        val desiredIndex = satellites.indexOf(desiredSat)

        // The initial check runs before the listener is attached, so preselecting does not notify
        // the listener or dismiss.
        if (requireView().findViewById<RadioGroup>(R.id.satelliteGroup).getChildAt(desiredIndex) != null) requireView().findViewById<RadioGroup>(R.id.satelliteGroup).check(requireView().findViewById<RadioGroup>(R.id.satelliteGroup).getChildAt(desiredIndex).id)

        // Notifies the listener when a satellite gets checked
        requireView().findViewById<RadioGroup>(R.id.satelliteGroup).setOnCheckedChangeListener { _, _ ->
            // Gets currently checked RadioButton ID
            val radioButtonID = requireView().findViewById<RadioGroup>(R.id.satelliteGroup).checkedRadioButtonId

            // If nothing is selected, then just do nothing
            if (radioButtonID == -1) {
                return@setOnCheckedChangeListener
            }

            // Gets selected RadioButton INDEX
            val index = requireView().findViewById<RadioGroup>(R.id.satelliteGroup).indexOfChild(requireView().findViewById<RadioGroup>(R.id.satelliteGroup).findViewById(radioButtonID))

            listener?.onSatelliteChoose(satellites[index])

            dismiss()
        }

    }
}
