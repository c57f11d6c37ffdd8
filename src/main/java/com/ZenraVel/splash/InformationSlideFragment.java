/*
 * Inflates one slide and fills it from the fragment arguments. The position int indexes both the
 * info_images resource array and the info_messages string array, so both arrays must hold at least
 * position+1 entries and the arguments must be set before the view is created.
 */
package com.ZenraVel.splash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ZenraVel.R;
import com.ZenraVel.Util.Utils;

/**
 * One splash page: the image and message at the "position" argument.
 */
public class InformationSlideFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View slideView = inflater.inflate(R.layout.information_slide_layout, container, false);
        ImageView infoImage = (ImageView) slideView.findViewById(R.id.info_image);
        TextView infoMessage = (TextView) slideView.findViewById(R.id.info_message);
        infoMessage.setTypeface(Utils.applyTypeFace(getActivity()));

        Bundle bundle = getArguments();
        int position = bundle.getInt("position");
        infoImage.setImageResource(bundle.getIntArray("info_images")[position]);
        infoMessage.setText(bundle.getStringArray("info_messages")[position]);
        return slideView;
    }
}
