/*
 * Keeps the context and host activity from attach onward. It inflates the layout and binds its
 * views on each onCreateView, and onDestroyView releases that binding.
 */
package base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragments: inflates getLayoutId(), binds its views with ButterKnife and keeps
 * the host activity at hand.
 */
public abstract class BaseFragment extends Fragment {

    protected Context context;
    protected Activity hostActivity;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Set in onAttach, so it can be read from onCreateView on; nothing clears it after detach.
        this.hostActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // false because the fragment manager adds the returned view to the container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so a later onDestroyView without a new binding does not unbind twice.
            unbinder = null;
        }
    }
}
