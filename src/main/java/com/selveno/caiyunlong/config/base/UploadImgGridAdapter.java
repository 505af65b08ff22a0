/*
 * Fills grid cells for a list of ImageInfo items. A type 0 cell is left blank with its delete icon
 * hidden. A type 1 cell loads its picture from a local path, or else from a URL, and shows the
 * delete icon. Each delete icon carries its item as a tag and reports clicks to the context, which
 * can then remove that item.
 */
package com.selveno.caiyunlong.config.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selveno.mylibrary.utils.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UploadImgGridAdapter extends ListBaseAdapter {

    @Override
    public BaseViewHolder getViewHolder() {
        return new UploadHolder();
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViewWhenNew(Context context, BaseViewHolder holder, int position) {
        super.initViewWhenNew(context, holder, position);
        UploadHolder vh = (UploadHolder) holder;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.ivPhoto
                .getLayoutParams();
        // Set only when a holder is first created. The context must implement
        // View.OnClickListener, or this cast throws ClassCastException.
        vh.ivDelete.setOnClickListener((View.OnClickListener) context);
    }

    @Override
    public void initView(Context context, BaseViewHolder holder, int position) {
        UploadHolder vh = (UploadHolder) holder;
        ImageInfo info = (ImageInfo) getData().get(position);
        // Types other than 0 and 1 leave the image and the delete visibility as they were.
        switch (info.getType()) {
            case 0:
                vh.ivPhoto.setBackgroundDrawable(null);
                vh.ivPhoto.setImageBitmap(null);
                vh.ivDelete.setVisibility(View.INVISIBLE);
                break;
            case 1:
                if (!TextUtils.isEmpty(info.getPath()))
                    ImageLoader.getInstance().displayImage("file://" + info.getPath(), vh.ivPhoto,
                            ImageLoaderConfig.getOptions());
                else
                    ImageLoader.getInstance().displayImage(info.getUrlPath(), vh.ivPhoto,
                            ImageLoaderConfig.getOptions());
                vh.ivDelete.setVisibility(View.VISIBLE);
                break;
        }
        // The tag is set for every type, so the click handler can tell which item was tapped.
        vh.ivDelete.setTag(info);
    }

    class UploadHolder extends BaseViewHolder {
        ImageView ivPhoto;
        ImageView ivDelete;
    }
}
