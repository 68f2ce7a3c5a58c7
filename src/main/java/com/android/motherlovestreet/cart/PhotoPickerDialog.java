/*
 * Dialog offering two ways to get a photo, camera or album, followed by a crop step. onCreateView
 * inflates the title and two buttons, and onActivityCreated computes the cache path and tags the
 * buttons 1 and 2. A click dismisses the dialog and reports the tag to the host activity, which
 * must implement OnPhotoPickListener. Album and camera results are sent to a crop activity for a
 * 100 by 100 square, and the crop result comes back through onActivityResult.
 */
package com.android.motherlovestreet.cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.motherlovestreet.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint(value={"ValidFragment"})
public class PhotoPickerDialog extends DialogFragment implements View.OnClickListener {
    // The name is fixed, so each save overwrites the previous temporary file in the app's cache
    // directory.
    private final String tempFileName = "temp_photo.png";
    // Null until onActivityCreated, because the path needs the attached activity's package name.
    private String tempPath = null;
    private Button photographButton;
    private TextView titleView;
    private String title;
    private Button albumButton;
    // Read as the camera image source when a camera result arrives.
    private File photoFile;
    // Matched against requestCode in onActivityResult to route album, camera and crop results.
    private final int REQUEST_ALBUM = 2014;
    private final int REQUEST_CAMERA = 2015;
    private final int REQUEST_CROP = 2016;
    
    // The title comes through a constructor rather than arguments, which the ValidFragment
    // suppression on the class covers; a null or empty title keeps the layout's default text.
    public PhotoPickerDialog(String title) {
        this.photoFile = null;
        this.title = title;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_shadow);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_dialog, null, false);
        this.titleView = (TextView)view.findViewById(R.id.dialog_title);
        this.photographButton = (Button)view.findViewById(R.id.photograph);
        this.albumButton = (Button)view.findViewById(R.id.album);
        if(!TextUtils.isEmpty(this.title)) {
            this.titleView.setText(this.title);
        }

        // The dialog's own title bar is removed because the layout supplies a title view;
        // requestFeature has to run before the dialog content is shown.
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.tempPath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + this
                .getActivity().getPackageName() + "/cache/" + this.tempFileName;
        if(this.photographButton != null) {
            this.photographButton.setTag(Integer.valueOf(1));
            this.photographButton.setOnClickListener(this);
        }

        if(this.albumButton != null) {
            this.albumButton.setTag(Integer.valueOf(2));
            this.albumButton.setOnClickListener(this);
        }

    }
    
    @Override
    public void onClick(View v) {
        this.dismiss();
        // Tag 1 is the photograph button and tag 2 the album button, as set in onActivityCreated;
        // a host activity that does not implement OnPhotoPickListener makes the cast throw
        // ClassCastException.
        int clickTag = ((Integer)v.getTag()).intValue();
        ((PhotoPickerDialog.OnPhotoPickListener)this.getActivity()).onPick(clickTag);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == this.REQUEST_ALBUM) {
                this.startCrop(data.getData(), 100, 100, this.REQUEST_CROP);
            } else if(requestCode == this.REQUEST_CAMERA) {
                // A camera result is cropped from photoFile only when external storage is mounted;
                // otherwise a short toast is shown.
                if(this.isSdCardMounted()) {
                    this.startCrop(Uri.fromFile(this.photoFile), 100, 100, this.REQUEST_CROP);
                } else {
                    Toast.makeText(this.getActivity(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                }
            } else if(this.REQUEST_CROP == requestCode && data != null) {
                // The crop result carries the bitmap in the data extra because startCrop asks for
                // return-data.
                Bitmap bitmap = data.getParcelableExtra("data");
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    // Creates the cache directory if needed, then writes the compressed bitmap as JPEG at quality
    // 50 to tempPath. mkdir creates only the last directory level, and an IOException is only
    // printed while the File is still returned.
    private File saveBitmap(Bitmap bitmap) {
        File cacheDir = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/"
                + this.getActivity().getPackageName() + "/cache");
        if(!cacheDir.exists()) {
            cacheDir.mkdir();
        }

        File file = new File(this.tempPath);
        Bitmap compressed = this.compressBitmap(bitmap);

        try {
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            compressed.compress(Bitmap.CompressFormat.JPEG, 50, out);
            out.flush();
            out.close();
        } catch(IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    // Lowers the JPEG quality until the encoded image is at most 100 KB
    private Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        int quality = 100;

        // Integer division means anything under 101 KB passes: 103,000 bytes gives 100 and ends
        // the loop. Each pass re-encodes from the original bitmap at 10 points lower quality.
        while(out.toByteArray().length / 1024 > 100) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }

        // Decoding the compressed bytes yields a new Bitmap that carries the JPEG quality loss.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, null);
    }

    private void startCrop(Uri uri, int outputX, int outputY, int requestCode) {
        // The extras ask for a 1:1 crop scaled to outputX by outputY and returned inline, which is
        // why the result is read from the data extra.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        this.startActivityForResult(intent, requestCode);
    }

    // True only for MEDIA_MOUNTED; a read-only mount counts as not mounted.
    private boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    // Implemented by the hosting activity; which is 1 for the photograph button and 2 for the
    // album button.
    public interface OnPhotoPickListener {
        public abstract void onPick(int which);
    }

}
