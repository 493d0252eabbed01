/*
 * Launch screen that gates the app first on privacy consent, then on ad SDK start-up and a splash
 * ad, before opening MainActivity. onCreate loads the splash image and calls checkShowUserXy,
 * which shows the consent panel until consent is given once. Acceptance or a stored flag leads to
 * checkIsAda, which starts GzTbSdk and, on the main thread, either loads the ad or moves straight
 * on. The ad's completion code returns through goToMainActivity: codes up to 4 retry via loadAd
 * while loadAdCount allows, and larger codes start MainActivity and finish this screen.
 */
package com.selmeno.tools.vioces.uistar;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selmeno.comms.GzTbSdkLog;
import com.selmeno.comms.ap.GzTbSdk;
import com.selmeno.comms.ap.inter.InitCallBack;
import com.selmeno.comms.ap.inter.InterKpNext;
import com.selmeno.comms.util.Clickable;
import com.selmeno.tools.vioces.R;
import com.selmeno.tools.vioces.ui.MainActivity;

public class SplashActivity extends Activity implements InterKpNext {
    private FrameLayout mSplashContainer;
    private boolean mForceGoMain;
    private boolean mIsExpress = false;

    /**
     * Consent panel, made visible only while is_first_ys holds no stored value.
     */
    private FrameLayout acui_ysxy_container;
    /**
     * Set true once Glide reports either outcome for the splash image.
     */
    private boolean splashImgLoadStatus = false;
    /**
     * Set true when the SDK start callback arrives, whatever its result.
     */
    private boolean isAdInitStatus = false;
    /**
     * Raised by goToMainActivity before each retry; loadAd stops loading ads once it reaches 2.
     */
    private int loadAdCount = 0;

    /**
     * Same status-bar treatment as PrivacyTipsActivity: transparent and laid out underneath on API
     * 21 and later, translucent on 19 and 20.
     */
    protected void setStatusBarFullTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarFullTransparent();
        setContentView(R.layout.ui_comms_splash);
        //整个广告的容器
        mSplashContainer = findViewById(R.id.acui_splash_container);
        ImageView imgView = findViewById(R.id.acui_splash_img_kp);
        /**
         * 加载启动图文件（图片）
         */
        Glide.with(this)
                .load(R.drawable.icon_kp)
                .listener(new RequestListener<Drawable>() {
                    // Returning false from both callbacks lets Glide carry on with its normal
                    // handling, showing the image or its error placeholder.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        splashImgLoadStatus = true;
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        splashImgLoadStatus = true;
                        return false;
                    }
                })
                .into(imgView);

        initStar();
    }

    /**
     * 开始初始化
     */
    private void initStar() {
        checkShowUserXy();
    }

    /**
     * The callback is re-posted to the main looper so that isGoNext, which changes view visibility
     * and starts activities, runs on the main thread.
     */
    private void checkIsAda() {
        GzTbSdk.instance().start(this, new InitCallBack() {
            @Override
            public void initBack(boolean initStatus) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        isAdInitStatus = true;
                        isGoNext(initStatus);
                    }
                });

            }
        });
    }

    /**
     * A failed start skips ads with code 9, which is above 4 and so goes straight to MainActivity.
     */
    private void isGoNext(boolean adStatus) {
        if (adStatus) {
            /**
             * 加载开屏广告
             */
            loadAd();
        } else {
            /**
             * 什么广告都不加载 直接 可以用 直接进行最后的跳转
             */
            goToMainActivity(9);
        }
    }

    /**
     * 加载启动页的广告
     */
    private void loadAd() {
        try {
            /**
             * 检查是否可以加载广告项
             */
            if (loadAdCount < 2) {
                mSplashContainer.setVisibility(View.VISIBLE);
                /**
                 * loadKp广告加载，第一个参数为activity，第二个参数是加载的容器，第三个参数是结束后的回调
                 */
                GzTbSdkLog.d("加载Ad");
                // this::goToMainActivity is the completion callback, so the SDK's code decides
                // between retrying and leaving.
                GzTbSdk.instance().getKp().loadKp(this, mSplashContainer, this::goToMainActivity);
            } else {
                /**
                 * 广告的加载过（2次）无广告需要加载，直接进行广告的跳转
                 * */
                goToMainActivity(9);
            }
        } catch (Exception ex) {
            /**
             * 加载异常时，延迟2秒后跳转
             */
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Code 8 is above 4, so after the 2-second delay this leaves for MainActivity
                    // rather than retrying.
                    goToMainActivity(8);
                }
            }, 2000);
        }
    }

    /**
     * 状态不大于4时重新加载广告，否则进入主页
     */
    @Override
    public void goToMainActivity(int code) {
        try {
            // Codes of 4 or less, negatives included, count as a failed ad and retry; the early
            // return keeps the activity open for that retry.
            if (code <= 4) {
                loadAdCount++;
                loadAd();
                return;
            }

            // Looks up this activity's own metadata; if that lookup throws, the catch skips
            // starting MainActivity, but finish below still runs.
            getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } catch (Exception ex) {
            GzTbSdkLog.d("跳转异常:" + ex.getMessage());
        }
        // Reached for every code above 4, whether or not MainActivity was started.
        finish();
    }

    //用户阅读的点击是
    public void checkShowUserXy() {

        // Until the OK handler stores 1 and saves it, this value is empty and the consent panel is
        // shown; afterwards, launches go straight to checkIsAda.
        String frt = GzTbSdk.instance().gother("is_first_ys");
        if (frt.equals("")) {

            try {
                acui_ysxy_container = findViewById(R.id.acui_ysxy_container);
                acui_ysxy_container.setVisibility(View.VISIBLE);
                findViewById(R.id.privacy_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //保存
                        GzTbSdk.instance().set("is_first_ys", "1");
                        GzTbSdk.instance().save(SplashActivity.this);
                        acui_ysxy_container.setVisibility(View.GONE);

                        //隐私政策已同意
                        checkIsAda();
                    }
                });
                findViewById(R.id.privacy_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //暂不同意隐私政策
                        acui_ysxy_container.setVisibility(View.GONE);
                        // Declining ends the whole process, not just this activity.
                        System.exit(0);
                    }
                });

                TextView pt1 = findViewById(R.id.privacy_tips1);
                String str = getResources().getString(R.string.privacy_tips1);

                pt1.setMovementMethod(LinkMovementMethod.getInstance());
                pt1.setText(getClickUserXy(str));

                TextView pt2 = findViewById(R.id.privacy_tips2);
                String str2 = getResources().getString(R.string.privacy_tips2);
                pt2.setMovementMethod(LinkMovementMethod.getInstance());
                pt2.setText(getClickPrivacyXy(str2));
            } catch (Exception ex) {
                // If building the panel fails, consent is not asked and start-up continues.
                checkIsAda();
            }


            // Returns so that checkIsAda waits for the OK button.
            return;
        }

        checkIsAda();
    }


    /**
     * 给TextView添加点击事件
     *
     * @param key 包含有可点击内容的<code>String</code>
     * @return SpannableString
     */

    private CharSequence getClickPrivacyXy(String key) {
        // Makes the six characters starting at the first 《隐 clickable, opening PrivacyTipsActivity
        // with ysxy; a marker at index 10 covers indexes 10 to 15. If the marker is missing,
        // indexOf gives -1, setSpan throws and the method returns null.
        try {
            SpannableString spankey = new SpannableString(key);
            View.OnClickListener ysxyClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SplashActivity.this, PrivacyTipsActivity.class);
                    intent.putExtra("tostr", "ysxy");
                    startActivity(intent);
                }
            };
            int keyindex = key.indexOf("《隐");
            spankey.setSpan(new Clickable(ysxyClick), keyindex, keyindex + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spankey;
        } catch (Exception ex) {
            return null;
        }
    }

    private CharSequence getClickUserXy(String key) {
        // Works like getClickPrivacyXy but is anchored at the first 《用 and opens the fwxy page.
        try {
            SpannableString yhxy = new SpannableString(key);
            View.OnClickListener fwxyClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SplashActivity.this, PrivacyTipsActivity.class);
                    intent.putExtra("tostr", "fwxy");
                    startActivity(intent);
                }
            };
            int index = key.indexOf("《用");
            yhxy.setSpan(new Clickable(fwxyClick), index, index + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return yhxy;
        } catch (Exception ex) {
            return null;
        }
    }
}
