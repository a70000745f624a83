/*
 * Shows the details of one game passed in the launching intent and lets the user start its
 * download. initView finds the widgets and sets the picture strip to scroll horizontally. initData
 * then reads the game entity and fills those widgets, so it relies on initView having run first. A
 * tap on the download button builds a file path from the game's name and hands the URL to the
 * shared DownloadManager. If the download cannot be added, a toast is shown instead.
 */
package com.velvitra.gp.ui.detail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvitra.gp.GameApplication;
import com.velvitra.gp.R;
import com.velvitra.gp.base.BaseActivity;
import com.velvitra.gp.constant.Constant;
import com.velvitra.gp.data.entity.GameEntity;
import com.velvitra.gp.download.DownloadManager;
import com.velvitra.gp.utils.ImageLoader;
import com.velvitra.gp.utils.ToastUtils;
import com.velvitra.gp.widgets.SimpleRatingBar;

import java.util.List;

import org.xutils.ex.DbException;

public class DetailActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView detailImgList;
    private ImageLoader mImageLoader;
    private Context mContext;
    private GameEntity mGameEntity;
    private List<String> imageUrlList;
    private DetailAdapter mDetailAdapter;
    private Button mDownloadView;
    private TextView mItemNameView;
    private TextView mItemSizeView;
    private TextView mItemDescriptionView;
    private ImageView mItemIconView;
    private TextView mDetailView;
    private TextView mItemDownloadNumView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_detail;
    }

    @Override
    public void initView() {
        mContext = this;
        detailImgList = (RecyclerView) findViewById(R.id.rv_detail_pic_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // The screenshots scroll side by side, not stacked, because the layout manager is
        // horizontal.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        detailImgList.setLayoutManager(linearLayoutManager);
        mItemNameView = (TextView) findViewById(R.id.tv_app_title);
        mItemSizeView = (TextView) findViewById(R.id.tv_app_category_size);
        mItemDescriptionView = (TextView) findViewById(R.id.tv_description);
        mItemIconView = (ImageView) findViewById(R.id.iv_icon);
        mDownloadView = (Button) findViewById(R.id.btn_download);
        mDownloadView.setOnClickListener(this);
        mDetailView = (TextView) findViewById(R.id.tv_detail_description);
        mItemDownloadNumView = (TextView) findViewById(R.id.tv_download_num);
    }

    @Override
    public void initData() {
        mImageLoader = new ImageLoader(GameApplication.getContext());
        // The entity must arrive as a Serializable extra under the key "object", because every
        // later line in this method reads from it.
        mGameEntity = (GameEntity) getIntent().getExtras().getSerializable("object");
        if (mGameEntity!=null){
            imageUrlList = mGameEntity.getPictures();
        }
        // The adapter gets the entity's picture URL list as is, so each URL becomes one image
        // cell.
        mDetailAdapter = new DetailAdapter(imageUrlList);
        detailImgList.setAdapter(mDetailAdapter);
        mItemNameView.setText(mGameEntity.getName());
        // The category and size are joined with a bar, and the size gets an "M" suffix. For
        // example, "Puzzle" and 12 display as "Puzzle | 12M".
        mItemSizeView.setText(mGameEntity.getCategoryname() + " | "+ mGameEntity.getSize() + "M");
        mItemDescriptionView.setText(mGameEntity.getInstruction());
        SimpleRatingBar simpleRatingBar = (SimpleRatingBar) findViewById(R.id.iv_start_bar);
        simpleRatingBar.setRating(mGameEntity.getLevel());
        // The rating is shown but can't be changed by tapping.
        simpleRatingBar.setClickable(false);
        Drawable defaultDrawable = mContext.getResources().getDrawable(R.drawable.ic_game_1);
        // ic_game_1 is passed as the default drawable for the icon.
        mImageLoader.loadImage(mGameEntity.getIcon(),mItemIconView,null,defaultDrawable);
        mDetailView.setText(mGameEntity.getInstruction());
        mItemDownloadNumView.setText(mGameEntity.getDownloadnum());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_download:
                downloadApk();
                break;
            default:break;
        }
    }

    private void downloadApk() {
        String label = mGameEntity.getName();
        String url = mGameEntity.getDownloadurl();
        String downloadFolder = Constant.DOWNLOAD_FOLDER_NAME;
        String iconUrl = mGameEntity.getIcon();
        try {
            // The save path is the download folder, then the cleaned name, then ".apk". The two
            // flags match the auto-resume and auto-rename values, true and false. The callback
            // holder is null, so the download list page binds its own row holder later.
            DownloadManager.getInstance().startDownload(url, label, downloadFolder + toFileName(label) + ".apk", iconUrl, true, false, null);
        } catch (DbException e) {
            e.printStackTrace();
            ToastUtils.showToast(mContext, R.string.action_add_download_error);
        }
    }

    /**
     * Turns each forward or back slash into an underscore so the name cannot add folder levels to
     * the save path. For example, "A/B\C" becomes "A_B_C". A null label becomes "null" through
     * String.valueOf.
     */
    private static String toFileName(String label) {
        return String.valueOf(label).replace('/', '_').replace('\\', '_');
    }
}
