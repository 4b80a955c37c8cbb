/*
 * Plays a launch animation. start picks a result id: 4 on the stage's first launch, otherwise an
 * id derived from a random value and the player's drop type. It records the id on the stage and
 * with GameData, then places a flying sprite at the player and a target sprite just past the right
 * edge. update first bounces the flyer through the frameOffsets heights while it drifts sideways.
 * It then slides the target in and moves the flyer onto it, and once the target's animation row is
 * 0 again it slides the target out and hides the effect. start must run before update or draw.
 */
package com.zenvotia.game;

import android.graphics.Canvas;

import com.e.cards.GameData;
import com.ZenriZa.ScreenMetrics;

public class LaunchEffect {
	private Sprite flySprite;
	private Sprite targetSprite;
	private Sprite iconSprite;
	private float scale;
	private byte direction;
	private boolean movingIn;
	private boolean visible;
	private int resultType;
	private int offsetY;
	private int frameIndex;
	private int tick;
	// height of the flying drop above its start for each frame
	private final int[] frameOffsets = {60, 50, 40, 30, 20, 10, 0, 8, 16, 24,
			32, 40, 48, 38, 28, 18, 8, 0, 6, 12, 18, 24, 30, 36, 24, 12, 4, 0,
			3, 6, 12, 6, 3, 0, 3, 6, 3, 0};

	public void start(Stage stage, Sprite player, Sprite sprite) {
		if (stage.firstLaunch) {
			resultType = 4;
			stage.firstLaunch = false;
		} else {
			// The id is val * 3 + k, where k is 3, 2 or 1 by drop type. For example, val 5 with
			// drop type 1 gives 17. The only id of 1 (val 0 with the default k) is changed to 2.
			int val = Collision.random(0, 20);

			if (SpriteManager.getDropType(player.type) == 2) {
				resultType = (val * 3) + 3;
			} else if (SpriteManager.getDropType(player.type) == 1) {
				resultType = (val * 3) + 2;
			} else {
				resultType = (val * 3) + 1;
			}

			if (resultType == 1) {
				resultType = 2;
			}
		}

		stage.pendingIds.add(resultType);
		GameData.registerCard(resultType);
		int launchX = (int) player.x;
		int launchY = (int) player.y;
		flySprite = new Sprite();
		flySprite.reset(90, launchX, launchY, 1);
		flySprite.setAnimation(0);

		int destinationX = ScreenMetrics.screenWidth
				+ SpriteManager.getSpriteWidth(89) / 2;
		int destinationY = (int) (160 * ScreenMetrics.scale);
		targetSprite = new Sprite();
		targetSprite.reset(89, destinationX, destinationY,
				1);
		targetSprite.setAnimation(0);
		iconSprite = new Sprite(sprite.bitmap);
		visible = true;
		movingIn = true;
		++stage.count;
		scale = 0.5f;

		// The flyer drifts 1 px per update, moving left when the player is in the right half and
		// right otherwise.
		if (player.x >= ScreenMetrics.screenWidth / 2) {
			direction = 0;
		} else {
			direction = 1;
		}
		offsetY = 0;
		tick = 0;
		frameIndex = 0;
	}

	public void draw(Canvas g) {
		if (visible == false) {
			return;
		}

		if (movingIn) {
			for (int i = 0; i < 6; i++) {
			}
		}
		flySprite.draw(g, 0, 0);
		targetSprite.draw(g, 0, 0);
	}

	public void update() {
		if (visible == false) {
			return;
		}

		targetSprite.update();
		flySprite.update();
		frameIndex++;

		if (direction == 0) {
			flySprite.x -= 1;
		} else {
			flySprite.x += 1;
		}

		tick++;

		if (tick > 4) {
			offsetY += 30;
			tick = 0;
		}

		// frameIndex is incremented before the lookup, so the arc uses indices 1 to 36. At 37 it
		// is held there and the travel phase begins.
		if (frameIndex >= frameOffsets.length - 1) {
			frameIndex = frameOffsets.length - 1;

			if (movingIn) {
				targetSprite.x -= 16;

				// The target slides left 16 px per update until its centre sits half its width
				// inside the right edge, and only then does the flyer move.
				if (targetSprite.x <= (ScreenMetrics.screenWidth - (SpriteManager
						.getSpriteWidth(89)) / 2)) {
					targetSprite.x = ScreenMetrics.screenWidth
							- (SpriteManager.getSpriteWidth(89))
							/ 2;
					// Each step moves the flyer 24 px right and up, fades its alpha by 8 down to a
					// floor of 40, and shrinks its scale by 0.02 down to 0.4. Its position is
					// clamped to the target so the equality test below can succeed.
					flySprite.x += 24;
					flySprite.y -= 24;
					flySprite.alpha -= 8;
					flySprite.scale -= 0.02f;

					if (flySprite.alpha <= 40) {
						flySprite.alpha = 40;
					}

					if (flySprite.scale <= 0.40f) {
						flySprite.scale = 0.40f;
					}

					if (flySprite.x >= targetSprite.x) {
						flySprite.x = targetSprite.x;
					}

					if (flySprite.y <= targetSprite.y) {
						flySprite.y = targetSprite.y;
					}

					if (flySprite.x == targetSprite.x
							&& flySprite.y == targetSprite.y) {
						flySprite.setStatus((byte) 0);
						targetSprite.setAnimation(1);
						movingIn = false;
					}
				}
			} else {
				if (targetSprite.getAnimRow() == 0) {
					targetSprite.x += 16;

					if (targetSprite.x >= ScreenMetrics.screenWidth
							+ SpriteManager.getSpriteWidth(89)
							/ 2) {
						targetSprite.x = ScreenMetrics.screenWidth
								+ SpriteManager
								.getSpriteWidth(89)
								/ 2;
						visible = false;
					}
				}
			}
		} else {
			// Height comes from the table relative to startY. Index 1 puts the flyer 50 px above
			// its start, and 6 puts it back on it.
			flySprite.y = flySprite.startY - frameOffsets[frameIndex];
		}
	}

	public boolean isVisible() {
		return visible;
	}
}
