/*
 * Shows a placeholder screen by inflating the fragment_in_development layout; the fragment keeps
 * no state and reads nothing from its argument bundle.
 */
package pro.lanrorio.shiftschedule.utils.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import pro.lanrorio.shiftschedule.R;

public class InDevelopmentFragment extends Fragment {

    public static InDevelopmentFragment newInstance() {
        Bundle bdl = new Bundle();
        InDevelopmentFragment workTimeDashboard = new InDevelopmentFragment();
        workTimeDashboard.setArguments(bdl);
        return workTimeDashboard;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot matters because the fragment manager adds the returned
        // view to the container itself; attaching here would add it twice.
        View view = inflater.inflate(R.layout.fragment_in_development, container, false);
        return view;
    }
}
