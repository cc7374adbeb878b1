/*
 * Inflates fragment_primary as the fragment's whole view, with no other behavior.
 */
package com.lordera.tv.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lordera.tv.R;

public class PrimaryFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null parent, layout parameters on the layout's root are not applied.
        View v = inflater.inflate(R.layout.fragment_primary, null);

        return v;
    }
}
