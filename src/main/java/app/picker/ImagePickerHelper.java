package app.picker;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.lcw.library.imagepicker.activity.ImagePickerActivity;

import app.media2.ImageLoader;
import app.pickerconfig.PickerConfig;

/**
 * Process-wide singleton that writes every option into the shared PickerConfig. Options persist
 * across picker launches until they are set again.
 */
public class ImagePickerHelper {
    private static volatile ImagePickerHelper instance;

    private ImagePickerHelper(){}

    /**
     * Double-checked locking. The volatile field ensures other threads never see a partly built
     * instance.
     */
    public static ImagePickerHelper getInstance() {
        if (instance == null) {
            synchronized (ImagePickerHelper.class) {
                if (instance == null) {
                    instance = new ImagePickerHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Each setter returns the singleton so calls can be chained before startPicker.
     */
    public ImagePickerHelper setCameraEnabled(boolean isShowCamera) {
        PickerConfig.getInstance().setCameraEnabled(isShowCamera);
        return instance;
    }

    public ImagePickerHelper setImageLoader(ImageLoader imageLoader) {
        PickerConfig.getInstance().setImageLoader(imageLoader);
        return instance;
    }

    public ImagePickerHelper setMaxCount(int maxCount) {
        PickerConfig.getInstance().setMaxCount(maxCount);
        return instance;
    }

    public ImagePickerHelper setMinSize(long minSize) {
        PickerConfig.getInstance().setMinSize(minSize);
        return instance;
    }

    public ImagePickerHelper setMaxSize(long maxSize) {
        PickerConfig.getInstance().setMaxSize(maxSize);
        return instance;
    }

    public ImagePickerHelper setCropEnabled(boolean isCrop) {
        PickerConfig.getInstance().setCropEnabled(isCrop);
        return instance;
    }
    public ImagePickerHelper setSavePath(String savePath) {
        PickerConfig.getInstance().setSavePath(savePath);
        return instance;
    }

    public ImagePickerHelper setShowVideo(boolean isShowVideo) {
        PickerConfig.getInstance().setShowVideo(isShowVideo);
        return instance;
    }

    public ImagePickerHelper setPreviewEnabled(boolean isPreview) {
        PickerConfig.getInstance().setPreviewEnabled(isPreview);
        return instance;
    }

    public ImagePickerHelper setFilterGif(boolean isFilterGif) {
        PickerConfig.getInstance().setFilterGif(isFilterGif);
        return instance;
    }

    /**
     * The intent carries no extras. Every option must already be in PickerConfig before this call.
     */
    public void startPicker(Activity activity,int requestCode){
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * The result goes to the fragment's onActivityResult. getActivity() is null while the fragment
     * is detached.
     */
    public void startPickerFromFragment(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ImagePickerActivity.class);
        fragment.startActivityForResult(intent,requestCode);
    }

}
