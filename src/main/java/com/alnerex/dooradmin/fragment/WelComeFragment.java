/*
 * One page of the launch guide, showing an image and an optional skip button. newInstance stores
 * the image resource and the skip flag in fields, which onCreateView reads when loading the image
 * with Glide. A tap on the skip view opens MainActivity and finishes the host activity.
 */
package com.alnerex.dooradmin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.activity.MainActivity;
import com.alnerex.dooradmin.app.AppInitModule;

/*
* 启动引导页
*
* */
public class WelComeFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private int imageRes;//图片
    private boolean showSkip;
    boolean canJump=true;


    /*提供静态公开方法，创建实例*/
    public static WelComeFragment newInstance(int imageRes,boolean showSkip) {
        WelComeFragment fragment = new WelComeFragment();
        fragment.imageRes=imageRes;
        fragment.showSkip=showSkip;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_welcome, null);
        initViews();
        initPageName();
        return rootView;
    }

    private void initViews() {
        ImageView imageView = (ImageView) rootView.findViewById(R.id.img_welcome);
        Glide.with(AppInitModule.getApplication()).load(imageRes).into(imageView);
        // The listener is attached either way; showSkip only makes the view visible, and otherwise
        // its visibility comes from the layout.
        rootView.findViewById(R.id.img_welcome_jump).setOnClickListener(this);
        if (showSkip) {
            rootView.findViewById(R.id.img_welcome_jump).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // canJump lets only the first tap start MainActivity, so quick double taps do not launch
        // it twice.
        if (canJump) {
            canJump=false;
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        }
    }

    private void initPageName() {

    }

}
