/*
 * Personal center screen: it shows the avatar passed in and links to password change, nickname
 * change, phone binding and the service agreement. Tapping the avatar offers the camera or the
 * gallery; both paths use one temp file, mTempFile, and pass through request codes 16 (camera), 6
 * (gallery) and 8 (crop). The finished image is uploaded by UploadImgTask, the returned value is
 * saved as the head image, user data is reloaded, and the avatar shows the local file. mTempFile's
 * path is kept in the saved state, so a result that arrives after the activity is recreated still
 * finds the file.
 */
package com.velvarix.ershou.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.velvarix.activity.BaseActivity;
import com.velvarix.api.MapiService;
import com.velvarix.others.UploadImgTask;
import com.velvarix.tools.DensityUtil;
import com.velvarix.tools.MBBActDispatcher;
import com.velvarix.tools.MapiUrl;
import com.velvarix.tools.Tools;
import com.velvarix.tools.image.ImageUtils;
import com.velvarix.widget.dialog.DialogVerticalButton;
import com.garnoren.common.net.HttpRequestUtil;
import com.britenix.android.velvarix.R;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.ViewInject;

/**
 * 个人中心
 */
public class ESUserCenterAct extends BaseActivity {

    @ViewInject(id = R.id.change_pwd)
    TextView mChangePwd;
    @ViewInject(id = R.id.change_nickname)
    TextView mChangeNickname;
    @ViewInject(id = R.id.bind_phone, click = "onBindPhoneClick")
    TextView mBindPhone;
    @ViewInject(id = R.id.back, click = "mBack")
    TextView mBack;
    @ViewInject(id = R.id.avatar)
    ImageView mAvatar;
    @ViewInject(id = R.id.avatar_layout)
    LinearLayout mAvatarLayout;
    @ViewInject(id = R.id.service_agreement, click = "onServiceAgreementClick")
    TextView serviceAgreement;
    /**
     * One file shared by capture, gallery pick, crop and upload; initTempFile points it at the
     * temp location before each camera or gallery launch.
     */
    private File mTempFile;
    private DialogVerticalButton mDialog;
    private String mHeadImgUrl;
    private String mNickname;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the temp file path written by onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.getString("tempFile") != null) {
            mTempFile = new File(savedInstanceState.getString("tempFile"));
        }

        setContentView(R.layout.act_es_user_center);
        initData();
        initView();
        initListener();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mTempFile != null) {
            outState.putString("tempFile", mTempFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Non-OK results are ignored and leave the dialog as it is; on success the dialog is
        // dismissed before the request code is handled.
        if (resultCode == RESULT_OK) {
            if (mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
            switch (requestCode) {
                // The camera wrote a full photo into mTempFile; it is cropped into the same file,
                // and that result comes back as code 8.
                case 16:
                    cropImgFromTempFile(Uri.fromFile(mTempFile));
                    break;
                // The gallery request already asked for a square crop into mTempFile, so the file
                // is uploaded directly, except when Tools.isMeiZu3() is true, where the picked
                // image's URI goes through the separate crop step.
                case 6:
                    if (Tools.isMeiZu3()) {
                        cropImgFromTempFile(data.getData());
                    } else {
                        updateHeadImg();
                    }
                    break;
                // The crop step has written mTempFile, so it is ready to upload.
                case 8:
                    updateHeadImg();
                    break;
                default:
                    break;
            }

        }
    }

    public void onBindPhoneClick(View v) {
        MBBActDispatcher.goMBBBindPhoneAct(null);
    }

    public void onServiceAgreementClick(View v) {
        Intent intent = new Intent(ESUserCenterAct.this, ESServiceAgreementAct.class);
        startActivity(intent);
    }

    public void mBack(View v) {
        finish();
    }

    private void updateHeadImg() {
        // Uploads mTempFile to MapiUrl.uploadHeadImg; the callback below saves the returned value
        // as the head image.
        UploadImgTask mTask = new UploadImgTask(ESUserCenterAct.this, 300, 300, MapiUrl.uploadHeadImg, mTempFile, new HttpRequestUtil.RequestCallback() {
            @Override
            public void onResult(JSONObject object) {
                // a failed upload has no "data": the head image stays as it was
                if (!object.containsKey("data")) {
                    return;
                }
                // The upload's "data" string becomes the new head image; the steps in the inner
                // callback run on any response from setHeadImage.
                MapiService.getInstance().setHeadImage(object.getString("data"), new HttpRequestUtil.RequestCallback() {
                    @Override
                    public void onResult(JSONObject object) {
                        MapiService.getInstance().esGetUserData();
                        // The view change goes through runOnUiThread, which runs it at once when
                        // already on the UI thread and posts it otherwise.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Shows the local file just uploaded rather than loading the image
                                // back from the server.
                                mAvatar.setImageBitmap(BitmapFactory.decodeFile(mTempFile.getPath()));
                            }
                        });
                    }
                });

            }
        });

        mTask.execute();
    }


    private void initView() {
        // Shows the avatar from the "headImg" extra at 60 dp square, converted to pixels.
        ImageUtils.getInstance().display(mAvatar, mHeadImgUrl, DensityUtil.dip2px(60), DensityUtil.dip2px(60));
    }


    private void initData() {
        mHeadImgUrl = getIntent().getStringExtra("headImg");
        mNickname = getIntent().getStringExtra("nickname");
    }


    private void initListener() {
        mAvatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built once and reused; the isShowing check keeps a repeated tap
                // from showing it twice.
                if (mDialog == null) {
                    mDialog = new DialogVerticalButton(ESUserCenterAct.this);
                    mDialog.addButton("拍照", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addImgByCamera();
                        }
                    });
                    mDialog.addButton("从相册中选取", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addImgByPhotoAlbum();
                        }
                    });
                    mDialog.addHighlightButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                }
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            }
        });
        mChangePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ESUserCenterAct.this, ESChangePwdAct.class);
                startActivity(intent);
            }
        });

        mChangeNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ESUserCenterAct.this, ESChangeNicknameAct.class);
                intent.putExtra("nickname", mNickname);
                // Request code 17 falls into the default branch of onActivityResult, so the
                // nickname shown here is not updated on return.
                startActivityForResult(intent, 17);
            }
        });

        mBindPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MBBActDispatcher.goMBBBindPhoneAct(null);
            }
        });
    }


    private void addImgByCamera() {
        initTempFile();
        // The camera app writes a full-size photo into mTempFile; the result returns as code 16.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
        startActivityForResult(intent, 16);
    }

    private void initTempFile() {
        // Without mounted external storage, the file goes in a temp folder under the app's private
        // files; otherwise it goes in a temp folder on external storage, where any old file is
        // deleted and an empty one is created, and a failed creation is ignored.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String saveDir = getFilesDir().getAbsolutePath() + "/temp";
            File dir = new File(saveDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
            mTempFile = new File(saveDir, "temp_head_img.jpg");
        } else {
            String saveDir = Environment.getExternalStorageDirectory() + "/temp";
            File dir = new File(saveDir);
            if (!dir.exists()) {
                dir.mkdir();
            }
            mTempFile = new File(saveDir, "temp_head_img.jpg");
            mTempFile.delete();
            if (!mTempFile.exists()) {
                try {
                    mTempFile.createNewFile();
                } catch (IOException e) {
                }
            }
        }
    }

    private void addImgByPhotoAlbum() {
        initTempFile();
        // The gallery picker is asked to crop a square 300x300 JPEG into mTempFile and not to
        // return the bitmap in the result; the answer returns as code 6.
        Intent localIntent = new Intent(Intent.ACTION_GET_CONTENT, null);
        localIntent.setType("image/*");
        localIntent.putExtra("crop", "true");
        localIntent.putExtra("aspectX", 1);
        localIntent.putExtra("aspectY", 1);
        localIntent.putExtra("outputX", 300);
        localIntent.putExtra("outputY", 300);
        localIntent.putExtra("scale", true);
        localIntent.putExtra("return-data", false);
        localIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
        localIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        localIntent.putExtra("noFaceDetection", false);
        startActivityForResult(localIntent, 6);
    }


    private void cropImgFromTempFile(Uri uri) {
        // Crops the given image to a square written into mTempFile, asking for 300x300 except on
        // devices where Tools.isMeiZu3() is true; the result returns as code 8.
        Intent localIntent = new Intent("com.android.camera.action.CROP");
        localIntent.setDataAndType(uri, "image/*");
        localIntent.putExtra("crop", "true");
        localIntent.putExtra("aspectX", 1);
        localIntent.putExtra("aspectY", 1);
        if (!Tools.isMeiZu3()) {
            localIntent.putExtra("outputX", 300);
            localIntent.putExtra("outputY", 300);
        }
        localIntent.putExtra("scale", true);
        localIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
        localIntent.putExtra("return-data", false);
        localIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        localIntent.putExtra("noFaceDetection", true);
        startActivityForResult(localIntent, 8);
    }
}
