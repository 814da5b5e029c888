/*
 * Holds the lucky piano, play-for-ads and subscription purchase controllers, each created when
 * this controller is built and replaceable through setters. settings goes only to the lucky piano
 * controller, while settingsReloaded reconfigures all three.
 */
package com.callavex.piano.features;

import com.callavex.piano.features.luckyPiano.LuckyPianoController;
import com.callavex.piano.features.playForAds.PlayForAdsController;
import com.callavex.piano.features.subscriptionPurchase.SubscriptionPurchaseController;

public class FeaturesController 
{
	private PlayForAdsController playForAdsController = new PlayForAdsController();
	private LuckyPianoController luckyPianoController = new LuckyPianoController();
	private SubscriptionPurchaseController subscriptionPurchaseController;
	
	public FeaturesController() 
	{
		super();
		this.subscriptionPurchaseController = new SubscriptionPurchaseController();
	}
	
	/**
	 * Returns the lucky piano controller
	 */
	public LuckyPianoController getLuckyPianoController()
	{
		return luckyPianoController;
	}
	
	/**
	 * Returns the PlayForAds controller
	 */
	public PlayForAdsController getPlayForAdsController()
	{
		return playForAdsController;
	}
	
	/**
	 * Returns the subscription purchase controller
	 */
	public SubscriptionPurchaseController getSubscriptionPurchaseController()
	{
		return subscriptionPurchaseController;
	}
	
	/**
	 * Set the lucky piano controller.
	 */
	public void setLuckyPianoController(LuckyPianoController luckyPianoController)
	{
		// The getters return this instance from now on, so later settings calls reach it.
		this.luckyPianoController = luckyPianoController;
	}
	
	/**
	 * Set the playForAds controller.
	 */
	public void setPlayForAdsController(PlayForAdsController playForAdsController)
	{
		this.playForAdsController = playForAdsController;
	}
	
	/**
	 * Set the subscription purchase controller.
	 */
	public void setSubscriptionPurchaseController(SubscriptionPurchaseController subscriptionPurchaseController)
	{
		this.subscriptionPurchaseController = subscriptionPurchaseController;
	}
	
	public void settings()
	{
		// Only the lucky piano controller has a settings step here; the other two are left
		// untouched.
		this.getLuckyPianoController().settings();
	}
	
	public void settingsReloaded()
	{
		// Runs configure on the current controllers in a fixed order: lucky piano, play-for-ads,
		// then subscription purchase. Any controller replaced through a setter is the one used.
		this.getLuckyPianoController().configure();
		this.getPlayForAdsController().configure();
		this.getSubscriptionPurchaseController().configure();
	}
}
