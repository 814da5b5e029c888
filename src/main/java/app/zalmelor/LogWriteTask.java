package app.zalmelor;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.concurrent.futures.ResolvableFuture;
import androidx.work.Logger;
import androidx.work.impl.Processor;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.PackageManagerHelper;
import androidx.work.impl.utils.futures.SettableFuture;

import bolts.CancellationToken;
import bolts.TaskCompletionSource;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.c1_2;
import com.adcolony.sdk.e1;
import com.adcolony.sdk.e2_2;
import com.adcolony.sdk.f3_2;
import com.adcolony.sdk.j0_2;
import com.adcolony.sdk.j_2;
import com.adcolony.sdk.p0_2;
import com.adcolony.sdk.t0_2;
import com.adcolony.sdk.t2;
import com.adcolony.sdk.w0_2;
import com.adcolony.sdk.y2_2;
import com.android.volley.Request;
import com.android.volley.Response;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenPianoGame;
import com.callavex.piano.audio.MidiPlayer;
import com.callavex.piano.features.pianoKeyboard.player.BubblesLayer;
import com.callavex.piano.features.playForAds.PlayForAdsContext;
import com.callavex.piano.features.utils.NotesTimedStore;
import com.callavex.piano.gamewidgets.TaskRunnable;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.ui.adapters.BaseSongAdapter;
import com.callavex.piano.ui.fragments.playerfragments.LoadingFragment;
import com.callavex.piano.ui.fragments.playerfragments.MidiLoadProgressListener;
import com.callavex.piano.ui.fragments.playerfragments.TutorialFragment;
import com.callavex.piano.utils.CrashlyticsConfig;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.CatalogSongEntry;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.unity3d.scar.adapter.v2100.scarads.ScarInterstitialAd;
import com.unity3d.scar.adapter.v2100.scarads.ScarRewardedAd;

import ad.tracking.bridge.GooglePlusUserInfoCallback;
import app.callbacks.ResultConsumer;
import app.delivery.ResultDeliveryTask;
import app.util.BridgeController;
import app.util.DbUtils;
import app.views.IconLabelHolder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import org.junit.runner.notification.RunNotifier;
import org.junit.runners.ParentRunner;

/**
 * Runs one of several deferred operations, chosen by mode, on the objects it holds.
 */
public final class LogWriteTask implements Runnable
{
	public final int mode;
    public Object target;
    public Object first;
    public Object second;

	/**
	 * The argument order differs from the four-argument constructor, and marker is not stored.
	 */
	public LogWriteTask(Object first, Object second, Object target, int mode, boolean marker) {
		this.mode = mode;
		this.first = first;
		this.second = second;
		this.target = target;
	}

	public LogWriteTask(Object target, int mode, Object first, Object second) {
		this.mode = mode;
		this.target = target;
		this.first = first;
		this.second = second;
	}

	/**
	 * Leaves target, first and second null, so the given mode must not depend on them.
	 */
	public LogWriteTask(int mode) {
		this.mode = mode;
	}

	@Override
	public void run()
	{
		// Each mode casts target, first and second to its own types. An object of another type
		// throws ClassCastException here.
		switch(this.mode)
		{
			case 0:
				BubblesLayer layer = (BubblesLayer) target;
				// first is the time as a Long, and second supplies the user notes for the actor.
				layer.addActor(BubblesLayer.createNoteActor(layer, (Long) first, ((NotesTimedStore) second).getUserNotes()));
				return;

			case 1:
				e1 module = (e1) first;
				String moduleResult = AdColony.f(module, (t2) second, module.Q);
				// The computed string is passed on in a ScoreEndTask with mode 12.
				f3_2.p( new ScoreEndTask(12, this , moduleResult));
				return;

			case 2:
				p0_2 info = ((t0_2) first).b_3;
				AdColonyInterstitial interstitialAdView = (AdColonyInterstitial) second;
				// A session provider is built only when none exists yet and the "iab" info allows
				// it.
				if(interstitialAdView.e == null)
				{
					p0_2 iabInfo = info.u("iab");
					if(!iabInfo.k())
						interstitialAdView.e = new e2_2(iabInfo, interstitialAdView.g);
				}
				
				interstitialAdView.h = info.x("ad_id");
				info.x("creative_id");
				interstitialAdView.setViewNetworkPassFilter(info.x("view_network_pass_filter"));
				e2_2 omidSessionProvider = interstitialAdView.e;
				// Session creation is attempted only when the provider's e is not 2.
				if(omidSessionProvider != null)
				{
				    if ( omidSessionProvider.e != 2)
				    {
					    try
					    {
						    omidSessionProvider.a( null);
					    } catch (IllegalArgumentException iae)
					    {
							// A failed session creation is only logged. The listener below is
							// still told the request was filled.
							androidx.constraintlayout.solver.a_2.x("IllegalArgumentException when creating omid session", 0, 0, true);
					    }
				    }
				}
				((AdColonyInterstitialListener) target).onRequestFilled(interstitialAdView);
				return;

			case 3:
			{
				w0_2 observer = (w0_2) target;
				String httpRequestUrl = (String) first;
				p0_2 json = (p0_2) second;
				ArrayList listeners;
				// The listener list is copied under the lock and called outside it. Listeners may
				// then change the registry without blocking it or breaking this iteration.
				synchronized(observer.c)
				{
				    listeners = (ArrayList) observer.c.get(httpRequestUrl);
				    // With no listeners for this URL, no message is built.
				    if(listeners ==null)
				        return;
				    listeners = new ArrayList(listeners);
				}
				// All listeners receive the same message object.
				t0_2 message = new t0_2(json);
				
				for(Iterator iterator = listeners.iterator(); iterator.hasNext();)
				{
				    j0_2 listener = (j0_2)iterator.next();
				    try
				    {
				        listener.a(message);
				    }catch(RuntimeException e)
				    {
        			    StringBuilder errStringBuilder = new StringBuilder();
			            String errString = errStringBuilder.append("").append(e.toString()).toString();
			            BridgeController.getInstance().getLogger().log(errString, 0, 0, true);
     		  		    e.printStackTrace();
					    // The first RuntimeException stops delivery, and the remaining listeners
					    // are not called.
					    break;
				    }	
				}
				return;				
			}

			case 4:
				c1_2 moduleController = j_2.a( ((Context)first).getApplicationContext(), (t0_2)second);
				e1 moduleOwner = (e1) target;
				// The controller is stored under its own module id.
				moduleOwner.v.put(moduleController.getModuleId(), moduleController);
				return;

			case 5:
				y2_2 databaseHelper = (y2_2) target;
				String table = (String) first;
				ContentValues values = (ContentValues) second;
				// Inserts are serialized on the helper's monitor, so concurrent mode-5 tasks for
				// one helper do not interleave.
				synchronized(databaseHelper)
				{
					DbUtils.insert(table, values, (SQLiteDatabase)databaseHelper.c);
				}
				return;

			case 6:
				String tag = (String) first;
				String safeTag = tag;
				// The defaults apply only to the GalmefenLog line. Log.e and Crashlytics below
				// receive the raw tag and message.
				if(safeTag == null)
		            safeTag = "GalmefenLogger";
		        String message = (String)second;
		        String safeMessage = message;
		        if(safeMessage == null)
		        	safeMessage = "error";
		        Throwable throwable = (Throwable)target;
		        if(throwable != null)
		            GalmefenLog.getLogger().error((new StringBuilder()).append(safeTag).append(": ").append(safeMessage).toString(), throwable);
		        else
		            GalmefenLog.getLogger().error((new StringBuilder()).append(safeTag).append(": ").append(safeMessage).toString());
		        if(throwable != null)
		        {
		            Log.e(tag, message, throwable);
		            // With a throwable, Crashlytics records the exception. Without one, only the
		            // message is logged, and only when ENABLE_CRASHLYTICS is set.
		            if(CrashlyticsConfig.ENABLE_CRASHLYTICS)
		                FirebaseCrashlytics.getInstance().recordException(throwable);
		        } else
		        {
		            Log.e(tag, message);
		            if(CrashlyticsConfig.ENABLE_CRASHLYTICS)
		                FirebaseCrashlytics.getInstance().log(message);
		        }
				return;

			case 7:
				((com.iab.omid.library.unity3d.internal.g_2) target).c((WebView)first, (String)second);
				return;

			case 8:
				MidiPlayer player = (MidiPlayer) first;
				LoadingFragment loadingFrag = ((MidiLoadProgressListener) target).loadingFragment;

				// The interface is fetched again for the call, so the null check guards only the
				// first fetch.
				if (LoadingFragment.getGameActivityInterface(loadingFrag) != null) 
				{
					LoadingFragment.getGameActivityInterface(loadingFrag).onAssetsLoaded(player, (GalmefenPianoGame) second);
				}
				return;

			case 9:
				TutorialFragment tutorialFragment = (TutorialFragment)target;
				int timeLineWidth = TutorialFragment.getTimeLineView(tutorialFragment).getWidth();
				ImageView firstImage = (ImageView)first;
				// Centres the image over the timeline: a 400 px timeline and a 40 px image give x
				// = 180.
				firstImage.setX((timeLineWidth - firstImage.getWidth()) * 0.5F);
				firstImage.setY(TutorialFragment.getTimeLineView(tutorialFragment).getY());
				((RelativeLayout)TutorialFragment.getTimeLineView(tutorialFragment).getParent()).addView(firstImage);
				// The first image grows tenfold and fades over 1200 ms.
				firstImage.animate().scaleX(10.0F).alpha(0.0F).setDuration(1200L).start();
				float secondImageX = (TutorialFragment.getTimeLineView(tutorialFragment).getWidth() - firstImage.getWidth()) * 0.5F;
				ImageView secondImage = (ImageView)second;
				secondImage.setX(secondImageX);
				secondImage.setY(TutorialFragment.getTimeLineView(tutorialFragment).getY());
				((RelativeLayout)TutorialFragment.getTimeLineView(tutorialFragment).getParent()).addView(secondImage);
				// The second image slides left by half the timeline width and fades over 2000 ms.
				secondImage.animate().translationXBy(-(TutorialFragment.getTimeLineView(tutorialFragment).getWidth() * 0.5F)).alpha(0.0F).setDuration(2000L).start();
				((RelativeLayout)TutorialFragment.getTimeLineView(tutorialFragment).getParent()).postDelayed(new TaskRunnable(this, 25), 2100L);
				// The follow-up task is posted at 2100 ms, which is 100 ms after the longer
				// animation ends.
				return;

			case 10:
				String expectedText = (String) first;
				IconLabelHolder holder = (IconLabelHolder) second;
				CharSequence shownText = holder.label.getText();
				// When the label no longer shows the expected text, the holder is left unchanged.
				if(TextUtils.equals(expectedText, shownText))
		        {
		            Bitmap bitmap = null;
		            try
		            {
		                // Blocks until the future completes. A failed or interrupted wait leaves
		                // bitmap null, and the icon is then hidden.
		                bitmap = (Bitmap)((ListenableFuture) target).get();
		            }catch(ExecutionException executionException) 
		            {   
		            
				    } 
				    catch (InterruptedException interruptedException) 
		            { 
		                
		            }
		            if(bitmap != null)
		            {
		                // 0 is View.VISIBLE and 4 is View.INVISIBLE, so a missing bitmap keeps the
		                // icon's space.
		                holder.icon.setVisibility(0);
		                holder.icon.setImageBitmap(bitmap);
		            } else
		            {
		                holder.icon.setVisibility(4);
		                holder.icon.setImageBitmap(null);
		            }
		        }
				return;

			case 11:
				ResolvableFuture future = (ResolvableFuture) target;
				ContentResolver resolver = (ContentResolver)first;
				Uri uri = (Uri)second;
				try
				{
					ParcelFileDescriptor fileDescriptor = resolver.openFileDescriptor(uri, "r");
					// A null descriptor is reported as FileNotFoundException.
					if(fileDescriptor == null)
					{
						future.setException(new FileNotFoundException());
					}else
					{
					    Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor());
				        // The descriptor is closed after decoding. If close throws, the future
				        // gets that IOException even when decoding worked.
				        fileDescriptor.close();
				        if(bitmap == null)
				            future.setException(new IOException("File could not be decoded."));
				        else
				            future.set(bitmap);
				    }
				} catch(IOException ioException) 
		        {
				    future.setException(ioException);
				}
				return;

			case 12:
				MainActivity activity = (MainActivity) second;
				BaseSongAdapter songAdapter = (BaseSongAdapter) target;

				GalmefenApplication.getInstance().getFeaturesController().getPlayForAdsController().playForAd(new PlayForAdsContext().withSongEntry((CatalogSongEntry) first).withActivity(activity).withSongAdapter(songAdapter));
				return;

			case 13:
				// Starts as true, so an interrupted wait or a failed future still reports success
				// to the processor.
				boolean success = true;
				
				try
				{
					success = ((Boolean) ((ListenableFuture) target).get()).booleanValue();
				}catch(InterruptedException exception) 
				{
					
					
				}
				catch(ExecutionException execException) 
				{
					
				}
				
				((Processor) first).onExecuted((String) second, success);
				return;

			case 14:
				WorkerWrapper workerWrapper = (WorkerWrapper) target;
				ListenableFuture listenablefuture = (ListenableFuture) first;
				SettableFuture settablefuture = (SettableFuture) second;
				try {
					// Waits for the first future. Its failure, or any throwable from startWork,
					// goes to settablefuture.
					listenablefuture.get();
					Logger.get().debug(WorkerWrapper.t, (new StringBuilder()).append("Starting work for ").append(workerWrapper.e.workerClassName).toString());
					// The started work is kept in r, and settablefuture then follows its outcome.
					workerWrapper.r = workerWrapper.f.startWork();
					settablefuture.setFuture(workerWrapper.r);
				} catch (Throwable failure) {
					settablefuture.setException(failure);
				}
				
				return;

			case 15:
				BroadcastReceiver.PendingResult pendingresult = (BroadcastReceiver.PendingResult)target;
				Context context = (Context)second;
				Intent intent = (Intent)first;
				try
				{
					// A missing extra reads as false, which disables that proxy component.
					boolean batteryNotLow = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false);
					boolean batteryCharging = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false);
					boolean storageNotLow = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false);
					boolean networkState = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false);
					Logger.get().debug(ConstraintProxyUpdateReceiver.a_5
							, (new StringBuilder()).append("Updating proxies: BatteryNotLowProxy enabled (").append(batteryNotLow).append("), BatteryChargingProxy enabled (").append(batteryCharging).append("), StorageNotLowProxy (").append(storageNotLow).append("), NetworkStateProxy enabled (").append(networkState).append(")").toString());
					PackageManagerHelper.setComponentEnabled(context, androidx.work.impl.background.systemalarm.ConstraintProxy.BatteryNotLowProxy.class, batteryNotLow);
					PackageManagerHelper.setComponentEnabled(context, androidx.work.impl.background.systemalarm.ConstraintProxy.BatteryChargingProxy.class, batteryCharging);
					PackageManagerHelper.setComponentEnabled(context, androidx.work.impl.background.systemalarm.ConstraintProxy.StorageNotLowProxy.class, storageNotLow);
					PackageManagerHelper.setComponentEnabled(context, androidx.work.impl.background.systemalarm.ConstraintProxy.NetworkStateProxy.class, networkState);
				}
				finally
				{
					// The broadcast is finished even when enabling a component throws.
					pendingresult.finish();
				}
				return;

			case 16:
				ScarInterstitialAd scarInterstitialAd = (ScarInterstitialAd) first;
				// Each ad-loading mode passes its own callback mode: 11, 12, 15 or 16.
				GooglePlusUserInfoCallback googlePlusUserInfoCallback = new GooglePlusUserInfoCallback(this, 11);
				scarInterstitialAd.loadAd(googlePlusUserInfoCallback);
				return;

			case 17:
				ScarRewardedAd scarRewardedAd = (ScarRewardedAd) first;
				GooglePlusUserInfoCallback googlePlusUserInfoCallback1 = new GooglePlusUserInfoCallback(this, 12);
				scarRewardedAd.loadAd(googlePlusUserInfoCallback1);
				return;

			case 18:
				((ParentRunner) target).runChild(first, (RunNotifier) second);
				return;

			case 19:
				Object ref = target;
				WorkSpec workSpec = ((WorkDatabase) first).workSpecDao().getWorkSpec((String) second);
				// Only work specs that have constraints are tracked.
				if (workSpec != null && workSpec.hasConstraints())
				{
					// All three updates run under d, so g, h and the replace call on i stay
					// consistent.
					synchronized (((SystemForegroundDispatcher) ref).d)
					{
						((SystemForegroundDispatcher) ref).g.put((String) second, workSpec);
						((SystemForegroundDispatcher) ref).h.add(workSpec);
						((SystemForegroundDispatcher) ref).i.replace(((SystemForegroundDispatcher) ref).h);
					}
				}
				return;

			case 20:
				com.unity3d.scar.adapter.v2300.scarads.ScarInterstitialAd scarInterstitialAdNewVersion = (com.unity3d.scar.adapter.v2300.scarads.ScarInterstitialAd) first;
				GooglePlusUserInfoCallback googlePlusUserInfoCallback3 = new GooglePlusUserInfoCallback(this, 15);
				scarInterstitialAdNewVersion.loadAd(googlePlusUserInfoCallback3);
				return;

			case 21:
				com.unity3d.scar.adapter.v2300.scarads.ScarRewardedAd scarRewardedAdNewVersion = (com.unity3d.scar.adapter.v2300.scarads.ScarRewardedAd) first;
				GooglePlusUserInfoCallback googlePlusUserInfoCallback2 = new GooglePlusUserInfoCallback(this, 16);
				scarRewardedAdNewVersion.loadAd(googlePlusUserInfoCallback2);
				return;

			case 22:
				androidx.media.m_2 mediaService = (androidx.media.m_2) target;
				for (Iterator it = mediaService.d.d.keySet().iterator(); it.hasNext();)
				{
					IBinder ibinder = (IBinder) it.next();
					// Every entry in the binder map receives the same string and bundle.
					mediaService.c((androidx.media.h_2) mediaService.d.d.get(ibinder), (String) first, (Bundle) second);
				}
				return;

            case 23:
                final TaskCompletionSource tcs = (TaskCompletionSource) second;
                final CancellationToken ct = (CancellationToken) first;
                final Callable function = (Callable) target;
                // A token that is already cancelled cancels the task without calling the function.
                if(ct != null && ct.isCancellationRequested()) 
                {
                    tcs.setCancelled();
                    return;
                }
                try
                {
                    tcs.setResult(function.call());
                    return;
                }
                catch (CancellationException cancellation) 
                {
                    tcs.setCancelled();
                } 
                catch(Exception error) 
                {
                    tcs.setError(error);
                }
            break;
            
            case 24:
            Object callResult = null;
            try
            {
                // Any exception is swallowed, so the consumer then receives a null result.
                callResult = ((androidx.core.provider.f)first).call();
            }catch(Exception e) 
            {
            
		    }
		    ResultDeliveryTask runnable = new ResultDeliveryTask(4, (ResultConsumer)second, callResult);
		    ((Handler)target).post(runnable);
		    return;

			default:
				Request request = (Request) first;
				Response response = (Response) second;
		        // A request cancelled before delivery gets neither a response nor an error.
		        if(request.isCanceled())
		        {
		            request.b("canceled-at-delivery");
		            return;
		        }
		        if(response.isSuccess())
		            request.deliverResponse(response.result);
		        else
		            request.deliverError(response.error);
		        // An intermediate response only adds a marker, and b("done") is skipped for it.
		        if(response.intermediate)
		            request.addMarker("intermediate-response");
		        else
		            request.b("done");
		        // The optional target runs only after delivery and the marker step.
		        if((Runnable) target != null)
		            ((Runnable) target).run();
			break;								
		}
	}
}
