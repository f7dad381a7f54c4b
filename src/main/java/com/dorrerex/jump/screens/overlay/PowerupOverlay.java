/*
 * Shows a powerup shop over the game screen, where the player taps items to buy them, taps a
 * filled slot to refund one, and taps confirm to save the choice. The constructor builds the six
 * Powerup items and the select and confirm elements, and each render call runs update and then
 * draw. On the first update, and on the first after each confirm, the saved purchases from
 * DataHandler are loaded into selectedPowerups and selectedPowerupIds, which are kept in the same
 * order. Powerups form three two-tier families, and tapping one tier while the other is held swaps
 * them through the parent screen's refund and purchase calls.
 */
package com.dorrerex.jump.screens.overlay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dorrerex.jump.Assets;
import com.dorrerex.jump.DataHandler;
import com.dorrerex.jump.JumpGame;
import com.dorrerex.jump.game.HudElement;
import com.dorrerex.jump.game.audio.AudioEvent;
import com.dorrerex.jump.game.powerups.Powerup;
import com.dorrerex.jump.screens.GameScreen;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PowerupOverlay extends Overlay{

	private static int MAX_POWERUPS = 3;

	//Clickable Elements.
	HudElement select, confirm, cancel;

	//Powerups indexed by their ordinal.
	List<Powerup> powerups;

	//Currently selected powerups to be purchased/have been purchased.
	List<Powerup> selectedPowerups;
	/**
	 * Holds the enum ordinal of each entry in selectedPowerups at the same index; this list, not
	 * the Powerup list, is what savePowerups persists and what getPowerups later returns as
	 * indices into powerups.
	 */
	LinkedList<Integer> selectedPowerupIds;
	/**
	 * The three on-screen slots for selected icons; a powerup's slot index is chosen from its id
	 * in draw and update, not from its position in selectedPowerups.
	 */
	List<Rectangle> selectedSlots;

	//How many credits the player started with.
	int initialTotal = 0;

	//Whether to load their previous purchases.
	boolean loadPreviousPurchases = true;

	//Handles user input touch points.
	private Vector3 touchPoint = new Vector3();

	//Handler for persistent data.
	DataHandler dataHandler;

	//Listener for OK button clicks.
	GameScreen.SelectionListener okListener;

	/**
	 * Default Constructor.
	 * 
	 * @param parent The parent GameScreen.
	 * @param stage The scene2d stage.
	 * @param dataHandler The handler for persisting powerup data.
	 * @param background The background texture of this overlay.
	 * @param position The position of this menu.
	 * @param size The size of this menu.
	 * @param okListener The ok button listener.
	 */
	public PowerupOverlay(GameScreen parent, Stage stage, DataHandler dataHandler, TextureRegion background, Vector2 position, Vector2 size, GameScreen.SelectionListener okListener){
		super(parent, stage, background, position, size);
		this.dataHandler = dataHandler;
		this.okListener = okListener;

		// Powerups must exist before the selected lists are built, and both must be ready before
		// the first update loads saved purchases.
		initializePowerups();
		initializeSelected();
	}
	
	/**
	 * Initializes clickable items and bounds.
	 */
	private void initializeSelected(){
		selectedPowerups = new LinkedList<Powerup>();
		selectedPowerupIds = new LinkedList<Integer>();

		selectedSlots = new LinkedList<Rectangle>();
		selectedSlots.add(JumpGame.assets.selectedOneBounds);
		selectedSlots.add(JumpGame.assets.selectedTwoBounds);
		selectedSlots.add(JumpGame.assets.selectedThreeBounds);

		// Multiplying FULL_WIDTH by POWERUP_SELECT_WIDTH / FULL_WIDTH gives back
		// POWERUP_SELECT_WIDTH up to float rounding, so the scaled size is just the asset's own
		// size.
		float scaleFactorX = ( (float) Assets.POWERUP_SELECT_WIDTH) / Assets.FULL_WIDTH;
		float scaleFactorY = ( (float) Assets.POWERUP_SELECT_HEIGHT) / Assets.FULL_HEIGHT;

		float scaledWidth = Assets.FULL_WIDTH * scaleFactorX;
		float scaledHeight = Assets.FULL_HEIGHT * scaleFactorY;

		// Offsets the select element from the overlay's corner by half its size plus fixed margins
		// of 23.5 and 22.
		float positionX = position.x + scaledWidth / 2 + 23.5f;
		float positionY = position.y + scaledHeight / 2 + 22f;

		select = new HudElement(new Vector2(positionX, positionY), 
				new Vector2(scaledWidth, scaledHeight), 
				JumpGame.assets.powerupSelectRegion);


		scaleFactorX = ( (float) Assets.CONFIRM_WIDTH) / Assets.FULL_WIDTH;
		scaleFactorY = ( (float) Assets.CONFIRM_HEIGHT) / Assets.FULL_HEIGHT;

		scaledWidth = Assets.FULL_WIDTH * scaleFactorX;
		scaledHeight = Assets.FULL_HEIGHT * scaleFactorY;

		// Places the confirm element half its width left of the overlay's right edge and half its
		// height below the overlay's bottom edge.
		positionX = position.x + size.x - scaledWidth / 2;
		positionY = position.y - scaledHeight / 2;

		confirm = new HudElement(new Vector2(positionX, positionY), 
				new Vector2(scaledWidth, scaledHeight), 
				JumpGame.assets.confirmRegion);

		scaleFactorX = ( (float) Assets.CANCEL_WIDTH) / Assets.FULL_WIDTH;
		scaleFactorY = ( (float) Assets.CANCEL_HEIGHT) / Assets.FULL_HEIGHT;

		scaledWidth = Assets.FULL_WIDTH * scaleFactorX;
		scaledHeight = Assets.FULL_HEIGHT * scaleFactorY;

		positionX = position.x + scaledWidth / 2;
		positionY = position.y - scaledHeight / 2;

	}
	
	/**
	 * Initializes the Powerups.
	 */
	private void initializePowerups(){
		
		powerups = new LinkedList<Powerup>();

		float scaleFactorX = ( (float) Assets.POWERUP_LIST_ITEM_WIDTH) / Assets.FULL_WIDTH;
		float scaleFactorY = ( (float) Assets.POWERUP_LIST_ITEM_HEIGHT) / Assets.FULL_HEIGHT;

		float scaledWidth = Assets.FULL_WIDTH * scaleFactorX;
		float scaledHeight = Assets.FULL_HEIGHT * scaleFactorY;

		Vector2 dimensions = new Vector2(scaledWidth, scaledHeight);

		Powerup powerup = new Powerup(Powerup.TIMES_2_ID,
				JumpGame.assets.powerupTimes2Region, 
				JumpGame.assets.powerupTimes2IconRegion,
				new Vector2(Assets.POWERUP_SELECTED_X_ONE, Assets.POWERUP_ROW_1), 
				dimensions, 
				"Earn twice as many coins!",
				1, 
				Powerup.Type.Times2ScoreMultiplier);
		// Each item is inserted at its type's ordinal so that later get(ordinal) lookups find it;
		// LinkedList.add(index, element) throws IndexOutOfBoundsException if the index is greater
		// than the current size, so every add must fit the list at that point.
		powerups.add(powerup.getType().ordinal(), powerup);

		powerup = new Powerup(Powerup.TIMES_3_ID, 
				JumpGame.assets.powerupTimes3Region, 
				JumpGame.assets.powerupTimes3IconRegion,
				new Vector2(Assets.POWERUP_SELECTED_X_ONE, Assets.POWERUP_ROW_2), 
				dimensions,
				"Earn triple the amount of coins!",
				2, 
				Powerup.Type.Times3ScoreMultiplier);

		powerups.add(powerup.getType().ordinal(), powerup);

		powerup = new Powerup(Powerup.SUPER_JUMP_ID, 
				JumpGame.assets.powerupJumpRegion, 
				JumpGame.assets.powerupJumpIconRegion,
				new Vector2(Assets.POWERUP_SELECTED_X_TWO, Assets.POWERUP_ROW_1), 
				dimensions,
				"Increased jumping power",
				1, 
				Powerup.Type.SuperJump);

		powerups.add(powerup.getType().ordinal(), powerup);

		powerup = new Powerup(Powerup.MEGA_JUMP_ID, 
				JumpGame.assets.powerupMegaJumpRegion, 
				JumpGame.assets.powerupMegaJumpIconRegion,
				new Vector2(Assets.POWERUP_SELECTED_X_TWO,  Assets.POWERUP_ROW_2), 
				dimensions,
				"Mega jumping power!",
				2, 
				Powerup.Type.MegaJump);

		powerups.add(powerup.getType().ordinal(), powerup);

		powerup = new Powerup(Powerup.HEADSTART_ID,
				JumpGame.assets.powerupHeadstartRegion,
				JumpGame.assets.powerupHeadstartIconRegion,
				new Vector2(Assets.POWERUP_SELECTED_X_THREE, Assets.POWERUP_ROW_1),
				dimensions,
				"Speed through the beginning of the game with a head start, collecting every coin as you go!",
				1,
				Powerup.Type.Headstart);

		powerups.add(powerup.getType().ordinal(), powerup);

		powerup = new Powerup(Powerup.MEGA_HEADSTART_ID,
				JumpGame.assets.powerupMegaHeadstartRegion,
				JumpGame.assets.powerupMegaHeadstartIconRegion,
				new Vector2(Assets.POWERUP_SELECTED_X_THREE, Assets.POWERUP_ROW_2),
				dimensions,
				"Speed through a portion of the game with a mega head start, collecting every coin as you go!",
				2,
				Powerup.Type.MegaHeadstart);

		powerups.add(powerup.getType().ordinal(), powerup);

	}

	@Override
	public void render(float delta, SpriteBatch batch) {
		// Delegates with help turned off.
		render(delta, batch, false);
	}

	/**
	 * Updates and Renders the Powerup Menu.
	 * 
	 * @param delta The change in time in seconds since the last function call.
	 * @param batch The SpriteBatch to draw with.
	 * @param helpActivated Whether the help button is activated.
	 */
	public void render(float delta, SpriteBatch batch, boolean helpActivated){
		// State changes from the current tap are made before drawing, so a purchase or refund
		// shows in the same frame.
		update(delta);
		draw(batch, helpActivated);
	}

	/**
	 * Draws the background, the select and confirm buttons, the powerups and
	 * the icons of the selected powerups.
	 * 
	 * @param batch The SpriteBatch to draw with.
	 * @param helpActivated Whether the help button is activated.
	 */
	private void draw(SpriteBatch batch, boolean helpActivated){
		// The background is drawn first so the buttons, items and icons appear on top of it.
		batch.draw(background, position.x, position.y, size.x, size.y);
		select.draw(batch);
		confirm.draw(batch);

		Powerup powerup;
		for(int i = 0; i < powerups.size(); i++){
			powerup = powerups.get(i);
			powerup.draw(batch);
		}

		int slot;

		for(int i = 0; i < selectedPowerups.size(); i++){
			// Ids below 2 use the first slot, ids 2 and 3 the second, and every other id the
			// third, so each slot shows one family.
			if(selectedPowerups.get(i).id < 2){
				slot = 0;
			}
			else if(selectedPowerups.get(i).id < 4){
				slot = 1;
			}
			else{
				slot = 2;
			}

			batch.draw(selectedPowerups.get(i).getIcon(), 
					selectedSlots.get(slot).x,
					selectedSlots.get(slot).y,
					selectedSlots.get(slot).width,
					selectedSlots.get(slot).height);

			TextureRegion r = JumpGame.assets.refundRegion;
			// The refund badge is drawn at REFUND_WIDTH / 2.8 wide but is pulled in by only that
			// width divided by 1.8, so about 44 percent of it hangs past the slot's right edge;
			// with a REFUND_WIDTH of 100 the badge is about 35.7 wide, starts about 19.8 in from
			// the right edge and overhangs by about 15.9. The same holds vertically.
			float xPos = selectedSlots.get(slot).x + selectedSlots.get(slot).width - Assets.REFUND_WIDTH / 2.8f / 1.8f; 
			float yPos = selectedSlots.get(slot).y + selectedSlots.get(slot).height - Assets.REFUND_HEIGHT / 2.8f / 1.8f;

			batch.draw(r, xPos, yPos, Assets.REFUND_WIDTH / 2.8f, Assets.REFUND_HEIGHT / 2.8f);
		}
	}

	/**
	 * Updates this Powerup Menu.
	 * 
	 * @param delta The change in time in seconds since the last function call.
	 */
	private void update(float delta){

		// Every item is reactivated first, so only the saved purchases end up inactive after the
		// reload.
		if(loadPreviousPurchases){
			for(int i = 0; i < powerups.size(); i++){
				powerups.get(i).activate();
			}

			selectedPowerups.clear();
			selectedPowerupIds.clear();

			ArrayList<Integer> purchasedPowerups = dataHandler.getPowerups();
			if(purchasedPowerups.size() > 0){
				for(int i = 0; i < purchasedPowerups.size(); i++){
					// Each saved value is used directly as an index into powerups, which matches
					// the ordinals written by savePowerups.
					Powerup selectedPowerup = powerups.get(purchasedPowerups.get(i));
					selectedPowerup.makeInactive();
					selectedPowerups.add(selectedPowerup);
					selectedPowerupIds.add(selectedPowerup.getType().ordinal());
				}
			}
			

			// Records the banked credits as they stand when purchases are loaded.
			initialTotal = parent.game.getBankedCredits();
			loadPreviousPurchases = false;
		}

		int slot;

		if(Gdx.input.justTouched()){
			touchPoint.x = Gdx.input.getX();
			touchPoint.y = Gdx.input.getY();
			touchPoint.z = 0;

			// Converts the tap from screen pixels to the camera's world coordinates so it can be
			// tested against the item and slot bounds.
			parent.getCamera().unproject(touchPoint);

			for(int i = 0; i < powerups.size(); i++){
				// Only active items can be bought; inactive items are the ones already held.
				if(powerups.get(i).isActive() && powerups.get(i).getBounds().contains(touchPoint.x, touchPoint.y)){

					if ( parent.isAudioEnable() ) parent.game.getAudioPlayer().playAudio(AudioEvent.ACTION.ordinal());

					Powerup selectedPowerup = powerups.get(i);

					Powerup pairedPowerup;

					// Finds the other tier of the tapped item's family, for example SuperJump
					// pairs with MegaJump and MegaJump with SuperJump.
					switch(powerups.get(i).getType()){
					case Times2ScoreMultiplier:
						pairedPowerup = powerups.get(Powerup.Type.Times3ScoreMultiplier.ordinal());
						break;

					case Times3ScoreMultiplier:
						pairedPowerup = powerups.get(Powerup.Type.Times2ScoreMultiplier.ordinal());
						break;

					case SuperJump:
						pairedPowerup = powerups.get(Powerup.Type.MegaJump.ordinal());
						break;

					case MegaJump:
						pairedPowerup = powerups.get(Powerup.Type.SuperJump.ordinal());
						break;

					case Headstart:
						pairedPowerup = powerups.get(Powerup.Type.MegaHeadstart.ordinal());
						break;

					case MegaHeadstart:
						pairedPowerup = powerups.get(Powerup.Type.Headstart.ordinal());
						break;

					default:
						pairedPowerup = powerups.get(Powerup.Type.Times2ScoreMultiplier.ordinal());
						break;
					}

					// An inactive pair means the other tier is already held, so the tap is a swap
					// rather than a fresh purchase.
					if(!pairedPowerup.isActive()){

						// When upgrading, only the cost difference is checked; for example, with
						// Times2 at cost 1 held, tapping Times3 at cost 2 asks canPurchase(1),
						// then refunds Times2 and purchases Times3.
						if(selectedPowerup.getCost() > pairedPowerup.getCost()){
							if(parent.canPurchase(selectedPowerup.getCost() - pairedPowerup.getCost())){
								selectedPowerup.makeInactive();
								pairedPowerup.activate();

								// The new tier replaces the old one at the same index in both
								// lists, which keeps selectedPowerups and selectedPowerupIds in
								// step.
								int index = selectedPowerups.indexOf(pairedPowerup);

								parent.refundPowerup(pairedPowerup);
								selectedPowerups.remove(index);
								selectedPowerups.add(index, selectedPowerup);

								selectedPowerupIds.remove(index);
								selectedPowerupIds.add(index, selectedPowerup.getType().ordinal());

								parent.purchasePowerup(selectedPowerup);	
							}
							else{
								parent.game.showToast("You do not have enough credits to purchase that boost!");
							}
						}
						else{
							// When the tapped tier costs no more than the held one, the swap needs
							// no credit check.
							selectedPowerup.makeInactive();
							pairedPowerup.activate();

							int index = selectedPowerups.indexOf(pairedPowerup);

							parent.refundPowerup(pairedPowerup);
							selectedPowerups.remove(index);
							selectedPowerups.add(index, selectedPowerup);

							selectedPowerupIds.remove(index);
							selectedPowerupIds.add(index, selectedPowerup.getType().ordinal());

							parent.purchasePowerup(selectedPowerup);
						}

					}
					else{
						// With no tier of this family held, the full cost must be affordable.
						if(parent.canPurchase(selectedPowerup.getCost())){

							selectedPowerup.makeInactive();
							selectedPowerups.add(selectedPowerup);
							selectedPowerupIds.add(selectedPowerup.getType().ordinal());
							parent.purchasePowerup(selectedPowerup);
						}
						else{
							parent.game.showToast("You do not have enough credits to purchase that boost!");
						}
					}
				}
			}

			// A tap inside a filled slot reactivates that powerup, refunds it through the parent
			// and removes it from both lists at the same index.
			for(int i = 0; i < selectedPowerups.size(); i++){
				if(selectedPowerups.get(i).id < 2){
					slot = 0;
				}
				else if(selectedPowerups.get(i).id < 4){
					slot = 1;
				}
				else{
					slot = 2;
				}

				if(selectedSlots.get(slot).contains(touchPoint.x, touchPoint.y)){

					if ( parent.isAudioEnable() ) parent.game.getAudioPlayer().playAudio(AudioEvent.ACTION.ordinal());

					selectedPowerups.get(i).activate();
					parent.refundPowerup(selectedPowerups.get(i));
					selectedPowerups.remove(i);
					selectedPowerupIds.remove(i);
				}
			}

			if(confirm.getBounds().contains(touchPoint.x, touchPoint.y)){

				if ( parent.isAudioEnable() ) parent.game.getAudioPlayer().playAudio(AudioEvent.ACTION.ordinal());

				// Persists the ordinals and hands the selected list to the listener before both
				// lists are cleared.
				dataHandler.savePowerups(selectedPowerupIds);
				if(okListener != null){
					okListener.onSelect(this, selectedPowerups);
				}
				selectedPowerups.clear();
				selectedPowerupIds.clear();
				// Setting the flag makes the next update reload from the data just saved,
				// restoring the slots and the inactive items.
				loadPreviousPurchases = true;
			}
		}
	}

}
