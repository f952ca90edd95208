/*
 * Runs the app's launch screen: once the privacy agreement is accepted, it initializes libraries,
 * renews the stored login token, may show a splash advert with a countdown, and then routes to
 * home or a login screen. Control runs from onCreate to checkPrivacyAgreement to initAll, which
 * starts background loading and renderAd. When the countdown ends or the skip text is tapped,
 * proceedAfterCountdown runs, then goToHome, then navigateNext. goToHome may first wait briefly
 * for versionJob, which initAll starts. countDownTimer and the EventBus registration made in
 * initAll are released in onDestroy.
 */
package com.zenvetia.dailystudy

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import apidomain.CommonDomain
import apidomain.DomainConfig
import apidomain.DynamicDomain
import apidomain.GroupDomain
import apidomain.MicroGroupDomain
import baseapi.BaseCommonDomain
import baseapi.BaseDomainConfig
import baseapi.BaseDynamicDomain
import baseapi.BaseGroupDomain
import baseapi.BaseServiceDomain
import baseapi.ServiceDomainConfig
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.zenvetia.appblogic.databinding.ActivityMainBinding
import com.zenvetia.calligraphy.CalligraphyInit
import com.zenvetia.calligraphy.test.OnlyForTestActivity
import com.zenvetia.calligraphy.ui.bbs.advertise.AdvertiseDataObject
import com.zenvetia.calligraphy.ui.bbs.advertise.AdvertisePosition
import com.zenvetia.calligraphy.ui.bbs.advertise.AdvertiseViewModel
import com.zenvetia.calligraphy.utils.IntentFactory
import com.zenvetia.calligraphy.utils.KotlinExt
import com.zenvetia.core.net.NetEnvManager
import com.zenvetia.core.net.NetEnvType
import com.zenvetia.dailystudy.router.mipushservice.MobInitService
import com.zenvetia.dailystudy.usercenter.launching.FreeLoginActivity
import com.zenvetia.dailystudy.usercenter.launching.OneClickLoginEvent
import com.zenvetia.dailystudy.usercenter.ui.userinfo.AccountInfoViewModel
import common.AppSettings
import com.zenvetia.calligraphy.utils.ToastUtils
import environment.EnvManager
import environment.EnvType
import hostconfig.HostConfig
import httpclient.HttpManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import netcallback.ApiCallback
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import params.ParamCache
import storage.KeyValueStore
import storage.StoreProvider
import testing.TestOption

@Route(path = "/app/MainActivity")
class MainActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Kept so onDestroy can cancel a running countdown; otherwise onFinish could still navigate
     * after the activity is gone.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set only when the app mark is XIAOMI; goToHome reads it to decide whether to wait before
     * navigating.
     */
    private var versionJob: Job? = null
    private lateinit var binding: ActivityMainBinding
    private val accountInfoViewModel by viewModels<AccountInfoViewModel>()
    private val advertiseViewModel by viewModels<AdvertiseViewModel>()
    /**
     * Resolved through ARouter on first access only. The result is cast as nullable, so every use
     * goes through ?. and is skipped if no service comes back.
     */
    val mobInitService by lazy {
        ARouter.getInstance()
            .build("/lapp/mobinit")
            .navigation(this@MainActivity) as MobInitService?
    }

    /**
     * 检测用户认证信息
     */
    private fun checkUserAuth() {
        //若未登录，则无操作
        if (!AppSettings.isLogin(this)) {
            return
        }
        // Starts a token renewal request that retries on its own if it fails.
        startAuthExtension()
    }

    /**
     * 倒计时结束后的逻辑
     */
    fun proceedAfterCountdown() {
        // The skip tap and the countdown's end both come here: the first moves on, later ones stop.
        if (isFinishing) return
        // The privacy submission is sent only while this stored flag is still false. The default
        // of false means a fresh install submits.
        val privacySubmit = KeyValueStore.getBoolean("mobPrivacySubmit", false)
        if (!privacySubmit) {
            mobInitService?.submitPrivacy()
        }
        // Initialization runs on every pass, whether or not the submission above was sent.
        mobInitService?.initialize(null)
        // goToHome calls navigateNext, which finishes the activity, so the isFinishing guard above
        // stops any second trigger.
        goToHome()
    }

    //开始倒计时
    private fun startCountdown(millis: Long) {
        // secs holds the last whole second shown, so the label is rewritten only when that value
        // changes, not on every 200 ms tick.
        var secs = (millis / 1000).toInt()
        countDownTimer = object : CountDownTimer(millis, 200) {
            override fun onFinish() {
                proceedAfterCountdown()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds down, so the label shows secs + 1. With 3000 ms, a tick
                // at 2990 ms gives 2 and shows 3; at 990 ms it gives 0 and shows 1.
                val newSecs = (millisUntilFinished / 1000).toInt()
                if (newSecs != secs) {
                    secs = newSecs
                    binding.tvTimerLaunchingAct.text =
                        getString(R.string.launch_page_skip, secs + 1)
                }
            }
        }.start()
    }

    /**
     * 启动页面点击事件
     *
     * @param v 点击事件
     */
    override fun onClick(v: View) {
        if (v.id == R.id.tv_timer_launching_act) {
            // Tapping the countdown text skips the rest of the wait.
            proceedAfterCountdown()
        } else if (v.id == R.id.toggle_encrypt) {
            val enabled = AppSettings.isEncryptEnabled(this)
            // Flips the stored encryption setting. The toast appends the new value, so it ends in
            // "true" or "false".
            AppSettings.setEncryptEnabled(this, !enabled)
            ToastUtils.showToast(
                this,
                getString(R.string.usercenter_encryption_switch) + !enabled
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //此处可查看Activity是否在任务栈中，也可判断是否启动过同名Activity，两种方式都需要结合Activity的启动模式
        if (!intent.flags.and(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT).equals(0)) {
            navigateNext()
            finish()
            return
        }
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // All further setup waits for the privacy check, so nothing initializes before the user
        // agrees.
        checkPrivacyAgreement();
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.apply {
            cancel()
        }
        // Pairs with the register call at the end of initAll.
        EventBus.getDefault().unregister(this)
    }

    fun checkPrivacyAgreement() {
        // If consent has not been given yet, the dialog's two buttons decide the flow: agreeing
        // saves the consent, starts the SDKs and runs initAll; declining closes the app.
        if (!AppSettings.isPrivacyAgreed(this)) {
            val agree = PrivacyAgreementDialog()
            agree.setListener(object : PrivacyAgreementListener {
                override fun onAgree(frag: DialogFragment) {
                    AppSettings.setPrivacyAgreed(this@MainActivity, true)
                    (application as BaseApplication).initSdk()
                    initAll()
                }

                override fun onDisagree() {
                    finish()
                }
            })
            // commitNowAllowingStateLoss adds the dialog synchronously and does not throw if state
            // has already been saved.
            supportFragmentManager.beginTransaction()
                .add(agree, "privacyAgree")
                .commitNowAllowingStateLoss();
        } else {
            initAll();
        }

    }

    fun initAll() {
        // Runs first, before the remote or local load that finishFinish-style step below
        // completes.
        CalligraphyInit.initialize();
        // The network configuration is changed only when this test option is on.
        if (OnlyForTestActivity.isOptionEnabled(TestOption.MODIFY_USE_HTTP)) {
            initNetworkConfig()
        }
        checkUserAuth()
        // Views are wired before renderAd, which changes their visibility and click handlers.
        initViews()
        renderAd()
        Log.e("verify_mode", "app_mark: " + getString(R.string.app_mark))
        if (getString(R.string.app_mark) == "XIAOMI") {
            val pkgInfo = packageManager.getPackageInfo(packageName, 0)
            val mVersionName = pkgInfo.versionName;
            // Off the main thread, so goToHome's blocking wait on the main thread sees it end.
            versionJob = lifecycleScope.launch(KotlinExt.ioContext()) {
                accountInfoViewModel.getVerifyVersion("XIAOMI", mVersionName) { isShow ->
                    AppSettings.setPrivacyFlag(this@MainActivity, isShow)
                }
            }
        }
        // Guest login is started on every launch, logged in or not.
        accountInfoViewModel.visitorLoginSuspend()
        lifecycleScope.launch(KotlinExt.ioContext()) {
            // Loads remote data when the config store is enabled, otherwise local data. finishInit
            // runs after either one.
            if (StoreProvider.configStore().isEnabled()) {
                CalligraphyInit.loadRemote(true);
            } else {
                CalligraphyInit.loadLocal();
            }
            CalligraphyInit.finishInit(this@MainActivity);
        }
        // Registered last, so only launches that reach initAll receive OneClickLoginEvent.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OneClickLoginEventMakeFinish(event: OneClickLoginEvent?) {
        // Closes the splash when one-click login reports back. The guard avoids a second finish
        // call.
        if (!isFinishing && !isDestroyed) {
            finish()
            overridePendingTransition(0, R.anim.anim_out)
        }
    }

    private fun initViews() {
        binding.tvTimerLaunchingAct.setOnClickListener(this)
        val toggleBtn = findViewById<TextView>(R.id.toggle_encrypt)
        toggleBtn.setOnClickListener(this)
        // The encryption toggle is hidden, so its click branch in onClick is reachable only if
        // something else shows it.
        toggleBtn.setVisibility(View.GONE)
    }

    private fun navigateNext() {
        // Logged-in users go to HomeActivity. Others go to the one-click login route if it is
        // available, or else to FreeLoginActivity.
        val intent = IntentFactory.createIntent(2)
        if (AppSettings.isLogin(this)) {
            intent.setClass(this, HomeActivity::class.java)
        } else {
            //是一键登录可展示 页面跳转一键登录页面
            if (AppSettings.isOneClickLoginAvailable(this)) {
                // The new-task and clear-task flags replace the current task, and the method
                // returns early without using the intent built above.
                ARouter.getInstance().build("/dailylogic/OneClickLoginActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .withInt("transmit_action", 2).navigation(this)
                overridePendingTransition(R.anim.anim_in, R.anim.anim_out)
                finish()
                return
            }
            intent.setClass(this, FreeLoginActivity::class.java)
        }
        startActivity(intent)
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out)
        finish()
    }

    /**
     * 初始化正式环境的网络配置
     */
    private fun initNetworkConfig() {
        // Each of the three domain groups gets its base URL set before its domains are registered.
        HostConfig.setUseHttp(true)
        EnvManager.setEnv(EnvType.RELEASE)
        DomainConfig.setBaseUrl("http://api-prod.example")
        GroupDomain.register()
        DynamicDomain.register()
        MicroGroupDomain.register()
        CommonDomain.register()
        NetEnvManager.setEnv(NetEnvType.RELEASE)
        BaseDomainConfig.setBaseUrl("http://api-prod.example")
        BaseGroupDomain.register()
        BaseDynamicDomain.register()
        BaseCommonDomain.register()
        ServiceDomainConfig.setBaseUrl("http://api-prod.example")
        BaseServiceDomain.register()
    }

    private fun renderAd() {
        // This fixed value is passed as the item id for the open-screen ad request.
        val skuId = "-1"
        lifecycleScope.launch {
            advertiseViewModel
                .getAdvertise(AdvertisePosition.AD_APP_FLASH_OPEN_SCREEN, skuId)
                .observe(this@MainActivity) { list ->
                    if (list.isNullOrEmpty() || list[0].positionPic == null) {
                        StoreProvider.splashAdStore().clear();
                        binding.ivLaunchingAd.setOnClickListener { }
                    } else {
                        StoreProvider.splashAdStore().saveImageUrl(list[0].positionPic ?: "")
                        binding.ivLaunchingAd.setOnClickListener {
                            openAdJump(list, it)
                        }
                    }
                }
            // The stored URL is read right after observing starts, so it may be one saved on an
            // earlier launch. With no URL, the ad and timer stay hidden and a silent 1.5 s
            // countdown runs.
            if (StoreProvider.splashAdStore().getImageUrl().length <= 0) {
                binding.ivLaunchingAd.visibility = View.GONE
                binding.tvTimerLaunchingAct.visibility = View.GONE
                startCountdown(1500);
                return@launch
            }
            // The ad is shown only after 1.5 s: every root child is hidden first, then the image
            // and the 3 s skip timer are made visible.
            delay(1500)
            val childCount = binding.root.childCount
            for (i in 0..childCount) {
                binding.root.getChildAt(i)?.visibility = View.GONE
            }
            binding.ivLaunchingAd.visibility = View.VISIBLE; // 加载开屏图片
            Glide.with(this@MainActivity).load(StoreProvider.splashAdStore().getImageUrl()).centerCrop().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).dontAnimate()
                .into(binding.ivLaunchingAd)
            binding.tvTimerLaunchingAct.visibility = View.VISIBLE; // 加载倒计时
            binding.tvTimerLaunchingAct.text = getString(R.string.launch_page_skip, 3)
            startCountdown(3000)
        }
    }

    private fun openAdJump(list: List<AdvertiseDataObject>, viewOut: View) {
        // Only the first ad is stored, under a fixed key, for a later screen to read.
        ParamCache.getInstance().put("OPEN_SCREEN_JUMP_PARAMETER", list[0]);
    }

    private fun startAuthExtension() {
        val handler = Handler()
        // The retry counter is kept in an array so it can be changed inside the callback and the
        // Runnable.
        val autoRunInt = intArrayOf(0)
        postExtendUserAuth(object : ApiCallback() {
            public override fun onError(call: Call?, e: Exception, id: Int) {
                Log.e("MainActivity", "{extendUserAuth} onError: " + e.message)
                // Inside the Runnable lambda, this is still the same callback, so all retries
                // share one counter. Delays run 0, 5, 10, 15 and 20 s, then retrying stops after
                // five attempts.
                if (autoRunInt[0] < 5) {
                    handler.postDelayed(Runnable {
                        autoRunInt[0]++
                        postExtendUserAuth(this)
                    }, 5000L * autoRunInt[0])
                }
            }

            public override fun onSuccess(jsonObject: JSONObject, id: Int) {
                // 成功时无需处理
            }
        })
    }

    private fun postExtendUserAuth(callback: ApiCallback) {
        HttpManager.post()
            .url("mobile_um/userManage/extendUserAuth.action")
            .addParam("userId", AppSettings.getUserId(this))
            .addParam("userAuth", AppSettings.getUserAuth(this))
            .context(this@MainActivity)
            .build().execute(callback)
    }

    fun goToHome() {

        // If the version check is still running, the main thread blocks for up to 500 ms. A
        // timeout is only logged and does not stop navigation.
        versionJob?.apply {
            if (isActive) {
                try {
                    runBlocking {
                        withTimeout(500) {
                            join()
                        }
                    }
                } catch (te: TimeoutCancellationException) {
                    Log.e("verify_mode", "Timeout waiting for verifyVersionJob")
                }
            }
        }
        Log.e("verify_mode", "end verifyVersionJob=" + versionJob)
        IntentFactory.clearPending(null)
        navigateNext()
    }

    companion object {
    }
}
