/*
 * Connects the Tapjoy SDK and manages one offer wall placement for native game code. A constructed
 * instance stores itself in the static controller, which initTapjoy needs; Initialize then
 * connects on a background runnable, and a successful connection creates the placement and
 * requests its content. Initialization and placement events are forwarded to native callbacks on
 * the GL thread, and after each dismissal new content is requested so isOfferWallAvailable can
 * become true again before the next showOfferWall.
 */
package org.torbezo.hollywood;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TapjoyController
{
	/* Place a valid Tapjoy key here */
	private static final String TAPJOY_SDK_KEY = "YOUR_TAPJOY_SDK_KEY";

	private static final String TAG = "TapjoyController";

	private static TJPlacement sOfferWallPlacement = null;

	/**
	 * Set by the most recent constructor call; while null, initTapjoy does nothing and
	 * showOfferWall shows nothing.
	 */
	private static TapjoyController controller;

	private Cocos2dxActivity mActivity = null;

	public TapjoyController(Cocos2dxActivity baseActivity)
	{
		mActivity = baseActivity;

		controller = this;
	}

	/*
	 * Listen for connection events with Tapjoy server
	 */
	private final TJConnectListener connectListener = new TJConnectListener() {
    	
		@Override
		public void onConnectSuccess()
		{
			// Connection with Tapjoy has succeeded
			sOfferWallPlacement = Tapjoy.getPlacement("Offerwall Android", placementListener); 
			sOfferWallPlacement.requestContent();
		}

		@Override
		public void onConnectFailure(int errcode, String errmsg)
		{
			// Connection with Tapjoy has encountered an error
		}
	};

	public static void initTapjoy(final String name, final int gender, final int age, final String serverZone)
	{
		if (controller != null)
		{
			Hollywood.runInBackground(new Runnable()
			{
				@Override
				public void run()
				{
					controller.Initialize(name, gender, age, serverZone);
				}
			});
		}
	}

	public void Initialize(String name, int gender, int age, String serverZone)
	{
		Hashtable<String, Object> connections = new Hashtable<String, Object>();

		connections.put("TJC_OPTION_USER_ID", name);

		Tapjoy.connect(Cocos2dxActivity.getContext(), TAPJOY_SDK_KEY, connections, connectListener);

		// Posted right after connect is called, without waiting for connectListener, so
		// onInitialized does not mean the connection succeeded.
		mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				onInitialized();
			}
		});
		
		setTags(gender, age, serverZone);
	}
	
	public static void setTags(int gender, int age, String tags)
	{
		// The gender argument is what is passed as the user level.
		Tapjoy.setUserLevel(gender);
		
		// The string is split on commas into a set, so duplicates collapse: a,b,a becomes {a, b};
		// a null string throws.
		Set<String> tagSet = new HashSet<String>(Arrays.asList(tags.split(",")));
		
		Tapjoy.setUserTags(tagSet);
	}

	/*
	 * Listens for offer wall placement events and forwards them to the native side.
	 */
	private final TJPlacementListener placementListener = new TJPlacementListener() {	
		@Override
		public void onContentReady(TJPlacement placement)
		{
		}

		@Override
		public void onContentShow(TJPlacement placement)
		{
			mActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					onOfferWallShown();
				}
			});
		}

		@Override
		public void onContentDismiss(TJPlacement placement)
		{
			// Asks for fresh content so the placement can be shown again.
			sOfferWallPlacement.requestContent(); // request new content for the next show

			mActivity.runOnGLThread(new Runnable()
			{
				@Override
				public void run()
				{
					onOfferWallClosed();
				}
			});
		}

		@Override
		public void onPurchaseRequest(TJPlacement placement, TJActionRequest request, String productId)
		{
		}

		@Override
		public void onRequestFailure(TJPlacement placement, TJError error)
		{
			mActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					// The message is read inside the runnable and reaches native code on the GL
					// thread.
					onOfferWallFailed(error.message);
				}
			});
		}

		@Override
		public void onRequestSuccess(TJPlacement placement)
		{
		}

		@Override
		public void onClick(TJPlacement placement) 
		{
			
		}

		@Override
		public void onRewardRequest(TJPlacement placement, TJActionRequest request, String productId, int quantity) 
		{
			
		}
	};
	
	public static TJPlacement getOfferWallPlacement() 
	{
		return sOfferWallPlacement;
	}	

	public static boolean isOfferWallAvailable()
	{
		// False before a connection succeeds and while content is still loading after a dismissal.
		if (sOfferWallPlacement != null && sOfferWallPlacement.isContentReady())
		{
			return true;
		}
		
		return false;
	}

	public static void showOfferWall()
	{
		// Runs on the caller's thread before the show is posted to the main handler; when no
		// placement ends up shown, the block is lifted again.
		Hollywood.blockGLResume(true);
		Hollywood.getMainHandler().post(new Runnable()
		{
			@Override
			public void run()
			{
				if (controller != null && sOfferWallPlacement != null)
				{
					sOfferWallPlacement.showContent();
				}
				else
				{
					Hollywood.blockGLResume(false);
				}
			}
		});
	}

	/**
	 * Implemented in native code; this class always calls them from runnables on the GL thread.
	 */
	public static native void onInitialized();
	public static native void onOfferWallShown();
	public static native void onOfferWallClosed();
	public static native void onOfferWallFailed(String message);
}
