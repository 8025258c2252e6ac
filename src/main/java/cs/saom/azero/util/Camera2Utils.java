/*
 * Shows a camera2 preview on a TextureView and takes JPEG stills at the largest size the camera
 * offers, writing them to the app's Pictures folder. initCamera() must run first: it starts the
 * handler thread that the camera callbacks and the image listener use, then opens the camera once
 * the texture's surface exists. Opening the camera leads into startPreview(), which builds one
 * capture session that feeds both the preview surface and an ImageReader. photograph() sends a
 * single still request into that session, and savePicture() writes the image and reports its path
 * to the listener on the main thread. destroy() releases everything in reverse order of creation.
 */
package cs.saom.azero.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.Image;
import android.media.ImageReader;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;

/**
 * camera2 预览与拍照
 */
public class Camera2Utils {

    private final Activity activity;
    private final TextureView textureView;
    /**
     * The listener is read on the main thread only when a saved picture is reported, so it can be
     * set before or after initCamera().
     */
    private TakePhotoListener takePhotoListener;
    private HandlerThread cameraThread;
    /**
     * Bound to cameraThread's looper and passed to every camera2 call and to the image listener,
     * so camera callbacks and file writing stay off the main thread.
     */
    private Handler cameraHandler;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    private ImageReader imageReader;

    public Camera2Utils(Activity activity, TextureView textureView) {
        this.activity = activity;
        this.textureView = textureView;
    }

    public void setTakePhotoListener(TakePhotoListener takePhotoListener) {
        this.takePhotoListener = takePhotoListener;
    }

    public void initCamera() {
        cameraThread = new HandlerThread("camera2");
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
        // A TextureView that is already laid out has its surface, and the available callback would
        // not come again, so the camera is opened right away.
        if (textureView.isAvailable()) {
            openCamera();
            return;
        }
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                openCamera();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    /**
     * The caller must already hold the camera permission; nothing here checks it.
     */
    @SuppressLint("MissingPermission")
    private void openCamera() {
        CameraManager manager = activity.getSystemService(CameraManager.class);
        try {
            String cameraId = null;
            for (String id : manager.getCameraIdList()) {
                Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                // The first id is taken so that some camera is chosen even without a back lens,
                // and any back-facing id then replaces it. With front "1" listed before back "0"
                // the choice ends on "0"; with several back lenses, the last one listed wins.
                if (cameraId == null || (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK)) {
                    cameraId = id;
                }
            }
            // With no cameras at all, nothing is opened and photograph() keeps returning early.
            if (cameraId == null) return;
            Size[] sizes = manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    .getOutputSizes(ImageFormat.JPEG);
            // Picks the JPEG size with the largest pixel area, multiplying as long so width times
            // height cannot overflow int; for example, 4000 x 3000 gives 12000000.
            Size largest = Collections.max(Arrays.asList(sizes), (a, b) -> Long.compare((long) a.getWidth() * a.getHeight(), (long) b.getWidth() * b.getHeight()));
            // The reader holds at most one image, so each image has to be closed before the next
            // capture can be delivered.
            imageReader = ImageReader.newInstance(largest.getWidth(), largest.getHeight(), ImageFormat.JPEG, 1);
            imageReader.setOnImageAvailableListener(this::savePicture, cameraHandler);
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    // The device is stored only once it is open, because startPreview() and
                    // photograph() both use it.
                    cameraDevice = camera;
                    startPreview();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    cameraDevice = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    cameraDevice = null;
                }
            }, cameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void startPreview() {
        // Wraps the texture's SurfaceTexture, which exists by now because the camera is only
        // opened once the surface is available.
        Surface preview = new Surface(textureView.getSurfaceTexture());
        try {
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            // The repeating preview request targets only the screen surface, so preview frames
            // never reach the ImageReader.
            builder.addTarget(preview);
            // The reader's surface also has to be part of the session, or the still request in
            // photograph() could not target it.
            cameraDevice.createCaptureSession(Arrays.asList(preview, imageReader.getSurface()), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession session) {
                    // Set on the camera thread; photograph() checks it before capturing.
                    captureSession = session;
                    try {
                        session.setRepeatingRequest(builder.build(), null, cameraHandler);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession session) {
                }
            }, cameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照，图片保存后回调 TakePhotoListener（主线程）
     */
    public void photograph() {
        // Does nothing until the session is configured, and again after destroy() clears it.
        if (captureSession == null) return;
        try {
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            // Only the reader surface is targeted, so the still reaches savePicture() through the
            // reader's listener.
            builder.addTarget(imageReader.getSurface());
            captureSession.capture(builder.build(), null, cameraHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void savePicture(ImageReader reader) {
        // 保存失败时回调空路径
        String picturePath = "";
        // try-with-resources closes the Image, which frees the reader's single slot for the next
        // photo.
        try (Image image = reader.acquireNextImage()) {
            // A JPEG image has one plane, and its bytes are the whole compressed file.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // The file is named by the current time in milliseconds.
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes);
            }
            picturePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Copied into an effectively final local so the lambda can use it.
        String savedPath = picturePath;
        activity.runOnUiThread(() -> {
            // The listener is read when the posted task runs, not when the picture was saved.
            if (takePhotoListener != null) takePhotoListener.savePicture(savedPath);
        });
    }

    public void destroy() {
        // Closes the session, then the device, the reader and the thread; clearing the fields
        // makes any later photograph() call return early.
        if (captureSession != null) captureSession.close();
        if (cameraDevice != null) cameraDevice.close();
        if (imageReader != null) imageReader.close();
        if (cameraThread != null) cameraThread.quitSafely();
        captureSession = null;
        cameraDevice = null;
        imageReader = null;
    }

    public interface TakePhotoListener {
        void savePicture(String picturePath);
    }
}
