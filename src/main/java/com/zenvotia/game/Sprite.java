/*
 * Holds the state of one game object and moves it through its animations. update() advances a
 * frame counter each tick; when the counter passes the current row's length (the entry count in
 * DataLoader.actions times frameStep), it wraps to zero and picks the next animation row and alive
 * status, chosen by the SpriteManager category and the numeric type. draw() renders through
 * SpriteManager, rebuilds the screen-space hit box from the same position and offset, then draws
 * effects and a health bar. reset() creates the effect set and the seen-id list that update, draw
 * and the id methods rely on, so it must run before those. The remaining drawing helpers use the
 * sprite's own bitmap for glyph strings, nine-slice panels and three-slice frames.
 */
package com.zenvotia.game;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ZenriZa.DrawHelper;
import com.ZenriZa.ScreenMetrics;
import com.e.cards.GameData;

import java.util.ArrayList;

/**
 * Most fields are public and are read and written directly by other game classes; the methods
 * below only touch the subset they name.
 */
public class Sprite {
    public int health;
    public byte facing;
    public float speed;
    public boolean visible;
    public byte direction;
    /**
     * For types 11, 33 and 40 this is set to y plus Collision.random(150, 200), capped at limit,
     * each time the sprite drops back to row 3.
     */
    public int targetPosition;
    /**
     * Lowest y that types 11, 33 and 40 may reach while playing row 5; y is clamped to it and
     * compared against it to decide whether the descent is over.
     */
    public int limit;
    /**
     * When row 1 finishes, a positive value sends most category 1 types back to row 3 instead of
     * the attack row 4; type 79 sets it to 25 itself.
     */
    public int cooldown;
    public boolean attacking;
    /**
     * Several category 1 types refill this from maxAmmo whenever it is at or below zero at the end
     * of a row, and types 12, 14, 39, 43 and 46 choose row 4 only while it is positive.
     */
    public int ammo;
    public int maxAmmo;
    public byte status;
    public boolean fired;
    public int ticks;
    public int counter;
    public boolean loaded;
    public int hits;
    public int reserved;
    public int randomOffset;
    /**
     * When positive at the end of row 1, update calls setDone(true).
     */
    public int bonusTimer;
    /**
     * While positive, frames in rows other than 0 and 2 do not advance, so those rows hold their
     * current image; rows 0 and 2 always play to the end.
     */
    public int delay;
    public boolean jumping;
    /**
     * Checked before Stage.session.record, so a sprite with this set is not passed to record again
     * when a row 5 or 8 ends.
     */
    public boolean scored;
    public boolean active;
    public int radius;
    public boolean moving;
    /**
     * Ids collected through addSeenId; it is created only by reset and replaced by clearSeenIds,
     * so reset must run before the id methods are used.
     */
    private ArrayList<Long> seenIds;
    public int lastFrame;
    public int pressure;
    public int blinkTimer;
    public int blinkCount;
    public boolean paused;
    public boolean frozen;
    public EffectSet effects;
    public int pathIndex;
    public boolean reversed;
    public int hitCount;
    public boolean stuck;
    public int lockTimer;
    public boolean locked;
    public int lane;
    public boolean enabled;
    public int fuse;
    public int mode;
    public int phase;
    public int waitTimer;
    public int burst;
    public int bounce;
    public boolean landed;
    public int xOffset;
    public int step;
    public int frameCount;
    public int turns;
    public int lives;
    /**
     * For types 66, 67 and 68 a positive count replays row 6 when row 7 ends instead of removing
     * the sprite.
     */
    public int pickups;
    public int extra;
    public int spawned;
    public int burstCount;
    public boolean stunned;
    public int shotCount;
    public int dropCount;
    public boolean hidden;
    /**
     * When positive, the shadow oval ignores the sprite's own scale and keeps only the caller's
     * scale.
     */
    public byte side;
    public byte mood;
    public int gap;
    public boolean selected;
    public long timestamp;
    /**
     * Multiplied with ScreenMetrics.scale when drawing, and used alone to size the hit box and
     * shadow.
     */
    public float scale = 1;
    public int alpha = 255;
    public float angle = 0;
    public int tint = 0;
    public int shadowX = 0;
    public int shadowY = 0;
    public int holdTimer;       // ticks before a spawned enemy starts acting
    public int spawnTimer;      // damage-over-time tick period
    public boolean exploded;    // damage over time running (status icon shown)
    public int attackToggle;    // type 39 alternates single and triple spit
    public int tick;            // updates so far; Pathing moves on even ticks
    /**
     * A value of -1 marks a slot with no type; update, draw and drawShadow do nothing until reset
     * gives it one.
     */
    public int type = -1;
    /**
     * Zero means removed; update and draw run only while it is positive, and update switches it
     * among 0, 2, 3 and 4 as rows end.
     */
    public byte alive = 0;
    public float x = -1;
    public float y = -1;
    /**
     * Counts updates within the current row, not images: draw shows image frame / frameStep, so
     * with frameStep 2 a count of 5 shows image 2.
     */
    public short frame = 0;
    /**
     * Zero until setAnimation sets it to 2, and draw divides by it, so setAnimation must run
     * before the first draw.
     */
    public short frameStep = 0;
    /**
     * Row index into DataLoader.actions[type] and into the images SpriteManager draws.
     */
    public int animRow = 0;
    /**
     * Used with maxHp for the health bar width; several update branches set it to 0 as the sprite
     * is removed.
     */
    public int hp = -1;
    public int maxHp = -1;
    /**
     * Copied from the reset position and not moved by update; the type 27 shadow is anchored here
     * rather than at x, y.
     */
    public float startX = -1;
    public float startY = -1;
    public int spawnZ = -1;
    public byte pose = 0;
    public float offsetAngle = 0;
    /**
     * Shared by drawShadow and drawHealthBar, each of which resets it before setting its own color
     * and style.
     */
    public Paint paint = new Paint();
    /**
     * Reused every drawShadow call as the oval's rectangle.
     */
    public RectF bounds = new RectF();
    /**
     * Screen-space box rebuilt on each draw with the same cx, cy offset, so it lags any change to
     * x or y until the next draw.
     */
    private RectF hitBox = new RectF();
    /**
     * Source image for the tile, glyph, nine-slice and frame helpers; recycle drops it.
     */
    public Bitmap bitmap;


    public Sprite()
    {
    }

    /**
     * Stores the bitmap used by the tile and slice drawing helpers; the other fields keep their
     * defaults until reset.
     */
    public Sprite(Bitmap bmp)
    {
        bitmap = bmp;
    }

    /**
     * Recycles the bitmap only if it is not already recycled, then drops the reference, so
     * repeated calls do nothing; helpers that draw bitmap need a new one afterwards.
     */
    public void recycle()
    {
        if (bitmap != null) {
            if (!bitmap.isRecycled())
                bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Prepares the sprite for a new life at (px, py) with the given type and alive state
     * (truncated to a byte). It leaves animRow, frameStep, hp, maxHp, ammo, maxAmmo, limit, tick
     * and bitmap as they were, so a reused sprite keeps those until the caller sets them.
     */
    public void reset(int typeid, int px, int py, int as) {
        // Spawn point and current position start equal; startX and startY then stay fixed while x
        // and y move.
        x = startX = px;
        y = startY =  py;
        type = typeid;
        alive = (byte) as;
        frame = 0;
        scale = 1;
        alpha = 255;
        angle = 0;
        // Both facing values start at -1 through one chained assignment.
        facing = direction = -1;
        cooldown = 0;
        visible = false;
        fired = false;
        selected = false;
        attacking = false;
        targetPosition = 0;
        loaded = true;
        reserved = 0;
        hits = 0;
        // Per-sprite random value from DrawHelper.randomInt(50, 75), redrawn on every reset.
        randomOffset = DrawHelper.randomInt(50, 75);
        bonusTimer = 0;
        delay = 0;
        jumping = false;
        scored = false;
        active = true;
        radius = 50;
        moving = false;
        locked = false;
        lane = -1;
        fuse = 0;
        waitTimer = 0;
        landed = false;
        step = 0;
        frameCount = 0;
        status = 0;
        pickups = 0;
        extra = 0;
        spawned = 0;
        burstCount = 0;
        shotCount = 0;
        dropCount = 0;
        // A fresh list and a fresh effect set on each reset, so nothing collected in an earlier
        // life carries over.
        seenIds = new ArrayList<Long>();
        stunned = false;
        hidden = false;
        enabled = true;
        mode = 0;
        side = 0;
        mood = 0;
        gap = 0;
        lastFrame = 0;
        pressure = 0;
        blinkTimer = 0;
        blinkCount = 0;
        paused = false;
        frozen = false;
        effects = new EffectSet();
        pathIndex = 0;
        reversed = false;
        hitCount = 0;
        stuck = false;
        lockTimer = 0;
    }

    public void setStatus(byte state) {
        alive = state;
    }

    public void setPosition(int nx, int ny) {
        x = nx;
        y = ny;
    }

    /**
     * Restarts the row from its first image and sets frameStep to 2, so each image stays for two
     * updates.
     */
    public void setAnimation(int row) {
        animRow = row;
        frame = 0;
        frameStep = 2;
    }

    public void setDone(boolean b) {
    }

    public int getAnimRow() {
        return animRow;
    }

    public int getFrame() {
        return frame;
    }

    /**
     * Number of updates the current row lasts before update wraps it: a row with 6 images and
     * frameStep 2 lasts 12.
     */
    public int getFrameCount() {
        return com.data.DataLoader.actions[type][animRow].length * frameStep;
    }

    /**
     * Does nothing for a sprite with no type or an alive value of zero or less. Otherwise advances
     * the frame counter by type-specific rules, and when the row ends chooses the next row and
     * status through the category blocks below.
     */
    public void update() {
        if (alive > 0 && type > -1) {
            // Counted before any early path so every live update increments it, whether or not the
            // frame moves.
            tick++;
            // Effects advance every live tick, even when delay holds the frame still.
            effects.update();
            // Types 11, 33 and 40 descend in row 5: with delay at or below zero and not stuck, the
            // frame moves two steps per update while above limit, and after frame 5 y grows by 10,
            // clamped to limit. Example: y 380 with limit 400 gives 390, then 400, then the extra
            // step stops.
            if (type == 11 || type == 33 || type == 40) {
                if (animRow == 5) {
                    if (!stuck) {
                        if (delay <= 0) {
                            frame++;
                            if (y != limit) {
                                frame++;
                                if (frame > 5) {
                                    y += 10;
                                    if (y >= limit)
                                        y = limit;
                                }
                            }
                        } else {
                            // A positive delay interrupts the descent: a new target 150 to 200
                            // below y (capped at limit) is set and the sprite returns to row 3
                            // with status 2.
                            targetPosition = (int) (y + Collision.random(150, 200));
                            if (targetPosition > limit)
                                targetPosition = limit;
                            setAnimation(3);
                            setStatus((byte) 2);
                        }
                    } else
                        frame++;
                } else if (delay <= 0 || animRow == 0 ||
                        (animRow == 2))
                    frame++;
            } else if (type == 36) {
                // Type 36 moves along its path once per advanced frame, with Pathing.advance given
                // false in row 6 and true in row 7; a positive delay sends it back to row 3 with
                // status 2 instead.
                if (animRow == 6) {
                    if (delay <= 0) {
                        frame++;
                        com.zenvotia.game.Pathing.advance(this, false);
                    } else {
                        setAnimation(3);
                        setStatus((byte) 2);
                    }
                } else if (animRow == 7) {
                    if (delay <= 0) {
                        frame++;
                        com.zenvotia.game.Pathing.advance(this, true);
                    } else {
                        setAnimation(3);
                        setStatus((byte) 2);
                    }
                }
                else if (delay <= 0 || animRow == 0 ||
                        (animRow == 2))
                    frame++;
            }
            else
            if (delay <= 0 || animRow == 0 || (animRow == 2))
                frame++;

            // Same length as getFrameCount; reaching it ends the row, and the blocks below pick
            // what follows by category.
            if (frame >= com.data.DataLoader.actions[type][animRow].length * frameStep) {
                // Cleared first so a row with no follow-up case simply loops from its first image.
                frame = 0;

                // In category 0 only types 63 to 71 react, and only to the end of row 7.
                if (SpriteManager.getSpriteCategory(type) == 0) {
                    if (type != 0 && type != 28 && type != 50 && type != 51 && type != 52 && type != 53 && type != 54 && type != 55 && type != 56 && type != 57 && type != 58 && type != 59 && type != 60 && type != 61 && type != 62 && type != 63 && type != 64 && type != 65 && type != 66 && type != 67 && type != 68 && type != 69 && type != 70 && type != 71 && type != 72 && type != 73 && type != 74 && type != 76 && type != 77) {
                    }
                    // Types 63, 64 and 65 are removed when row 7 ends, with a sound unless
                    // GameData reports sound off.
                    if (type == 63 || type == 64 || type == 65) {
                        if (animRow == 7) {
                            setStatus((byte) 0);
                            if (!GameData.isSoundOff())
                                com.ZenriZa.SoundManager.playSound(com.mirorix.supertomato.R.raw.presss, 0);
                        }
                    } else if (type == 66 || type == 67 || type == 68) {
                        // Types 66, 67 and 68 replay row 6 while pickups is positive, clearing the
                        // seen ids so the same ids count as new again; otherwise they are removed.
                        if (animRow == 7) {
                            if (pickups > 0) {
                                setAnimation(6);
                                clearSeenIds();
                            } else {
                                setStatus((byte) 0);
                            }
                        }
                    } else if ((type == 69 || type == 70 || type == 71) && animRow == 7) {
                        setStatus((byte) 0);
                    }
                }

                // Category 1 types mostly follow one pattern: the end of row 0 leads to row 3 with
                // status 2, row 1 leads to row 3 or the attack row 4 with status 3, row 2 removes
                // the sprite, and row 5 records the sprite in the session.
                if (SpriteManager.getSpriteCategory(type) == 1) {
                    if (type == 36) {
                        if (animRow == 0) {
                            setAnimation(3);
                            setStatus((byte) 2);
                        } else if (animRow == 1) {
                            setAnimation(3);
                            setStatus((byte) 2);
                            // The bonus check follows the row switch, so setDone runs after the
                            // next row is already chosen.
                            if (bonusTimer > 0) {
                                setDone(true);
                            }
                        } else if (animRow == 5) {
                            setAnimation(3);
                            setStatus((byte) 2);
                        } else if (animRow == 6 || animRow == 7) {
                            setAnimation(3);
                            setStatus((byte) 2);
                        } else if (animRow == 2) {
                            setStatus((byte) 0);
                        }
                    } else if (type == 35) {
                        if (animRow == 0) {
                            setAnimation(3);
                            setStatus((byte) 2);
                        } else if (animRow == 1 || animRow == 6) {
                            // For type 35, rows 1 and 6 lead to rows 4 and 7 respectively when the
                            // cooldown is over.
                            if (cooldown > 0) {
                                setAnimation(3);
                                setStatus((byte) 2);
                            } else {
                                if (animRow == 1)
                                    setAnimation(4);
                                else
                                    setAnimation(7);
                                setStatus((byte) 3);
                            }
                            if (bonusTimer > 0) {
                                setDone(true);
                            }
                        } else if (animRow == 5 || animRow == 8) {
                            // Rows 5 and 8 of type 35 record the sprite if not yet scored, remove
                            // it, play a sound and zero hp.
                            if (!scored)
                                Stage.session.record(this);
                            setStatus((byte) 0);
                            if (!GameData.isSoundOff())
                                com.ZenriZa.SoundManager.playSound(com.mirorix.supertomato.R.raw.littlebombs, 0);
                            hp = 0;
                        } else if (animRow == 2) {
                            setStatus((byte) 0);
                        }

                    } else if (type == 7 || type == 32 || type == 37) {
                        if (animRow == 0) {
                            setAnimation(3);
                            setStatus((byte) 2);
                        } else if (animRow == 1) {
                            if (cooldown > 0) {
                                setAnimation(3);
                                setStatus((byte) 2);
                            } else {
                                setAnimation(4);
                                setStatus((byte) 3);
                            }
                            if (ammo <= 0)
                                ammo = maxAmmo;
                            if (bonusTimer > 0) {
                                setDone(true);
                            }
                        } else if (animRow == 5) {
                            // When not stuck, the sprite is recorded and refilled, and row 5 loops
                            // because no new row is set; when stuck it goes to row 4.
                            if (!stuck) {
                                if (!scored) { // 记分员
                                    Stage.session.record(this);
                                }
                                ammo = maxAmmo;
                            } else {
                                setAnimation(4);
                            }
                        } else if (animRow == 2) {
                            setStatus((byte) 0);
                        }
                    } else if (type == 9 || type == 38) {
                        // Types 9 and 38 return to row 3 after rows 0, 1 and 7 and refill when
                        // empty; row 6 leads to the attack row 4.
                        if (animRow == 0 || animRow == 1 || animRow == 7) {
                            setAnimation(3);
                            setStatus((byte) 2);
                            if (ammo <= 0)
                                ammo = maxAmmo;
                            if (animRow == 1 && bonusTimer > 0)
                                setDone(true);
                        } else if (animRow == 5) {
                            if (!scored) {
                                Stage.session.record(this);
                            }
                            ammo = maxAmmo;
                        } else if (animRow == 2) {
                            setStatus((byte) 0);
                        } else if (animRow == 6) {
                            setAnimation(4);
                            setStatus((byte) 3);
                        }
                    } else if (type == 10 || type == 34 || type == 41) {
                        if (animRow == 0) {
                            setAnimation(3);
                            setStatus((byte) 2);
                        } else if (animRow == 1) {
                            if (cooldown > 0) {
                                setAnimation(3);
                                setStatus((byte) 2);
                            } else {
                                setAnimation(4);
                                setStatus((byte) 3);
                            }
                            if (ammo <= 0)
                                ammo = maxAmmo;
                            if (bonusTimer > 0) {
                                setDone(true);
                            }
                        } else if (animRow == 5) {
                            if (!stuck) {
                                if (!scored) {
                                    Stage.session.record(this);
                                }
                                ammo = maxAmmo;
                            } else {
                                setAnimation(4);
                            }
                        } else if (animRow == 2) {
                            setStatus((byte) 0);
                        } else if (animRow == 6) {
                            setAnimation(3);
                            setStatus((byte) 2);
                            // Row 6 ending has side effects on BattleWorld: type 34 sets
                            // shakeFrames to 75, and type 10 sets knockbackReady and plays a
                            // sound.
                            if (type == 34) {
                                BattleWorld.shakeFrames = 75;
                            }
                            if (type == 10) {
                                BattleWorld.knockbackReady = true;
                                if (!GameData.isSoundOff())
                                    com.ZenriZa.SoundManager.playSound(com.mirorix.supertomato.R.raw.bear1s, 0);
                            }
                        }
                    } else if (type == 11 || type == 33 || type == 40) {
                        if (animRow == 0) {
                            setAnimation(3);
                            setStatus((byte) 2);
                        } else if (animRow == 1) {
                            if (cooldown > 0) {
                                // With cooldown still running, types 11, 33 and 40 pick a new
                                // target 150 to 200 below y before returning to row 3.
                                targetPosition = (int) (y + Collision.random(150, 200));
                                if (targetPosition > limit)
                                    targetPosition = limit;
                                setAnimation(3);
                                setStatus((byte) 2);
                            } else {
                                setAnimation(4);
                                setStatus((byte) 3);
                            }
                            if (ammo <= 0)
                                ammo = maxAmmo;
                            if (bonusTimer > 0) {
                                setDone(true);
                            }
                        } else if (animRow == 5) {
                            // Row 5 ends differently depending on the descent: above limit the
                            // sprite goes back to row 3 with a new target; at limit it is recorded
                            // and refilled, and row 5 loops.
                            if (y != limit) {
                                targetPosition = (int) (y + Collision.random(150, 200));
                                if (targetPosition > limit)
                                    targetPosition = limit;
                                setAnimation(3);
                                setStatus((byte) 2);
                            } else {
                                if (!scored) {
                                    Stage.session.record(this);
                                }
                                ammo = maxAmmo;
                            }
                        } else if (animRow == 2) {
                            setStatus((byte) 0);
                        }
                    } else if (type == 12 || type == 39) {
                        if (animRow == 0) {
                            setAnimation(3);
                            setStatus((byte) 2);
                        } else if (animRow == 1) {
                            // Ammo decides the next row before the refill below, so a row 1 that
                            // ends empty goes to row 3, refills, and the following row 1 can
                            // attack.
                            if (ammo > 0) {
                                setAnimation(4);
                                setStatus((byte) 3);
                            } else {
                                setAnimation(3);
                                setStatus((byte) 2);
                            }
                            if (ammo <= 0)
                                ammo = maxAmmo;
                            if (bonusTimer > 0) {
                                setDone(true);
                            }
                        } else if (animRow == 5) {
                            setAnimation(4);
                            setStatus((byte) 3);
                            ammo = maxAmmo;
                        } else if (animRow == 2) {
                            setStatus((byte) 0);
                        }
                    } else if (type == 13) {
                        if (animRow == 0) {
                            // Types 13, 15, 44, 47 and 48 move from row 0 to row 5 with status 4.
                            setAnimation(5);
                            setStatus((byte) 4);
                        }
                    } else if (type == 14) {
                        if (animRow == 0) {
                            setAnimation(3);
                            setStatus((byte) 2);
                        } else if (animRow == 1) {
                            if (ammo > 0) {
                                setAnimation(4);
                                setStatus((byte) 3);
                            } else {
                                setAnimation(3);
                                setStatus((byte) 2);
                            }
                            if (ammo <= 0)
                                ammo = maxAmmo;
                            if (bonusTimer > 0) {
                                setDone(true);
                            }
                        } else if (animRow == 5 || animRow == 6 || animRow == 7 || animRow == 8) {
                            setAnimation(4);
                            setStatus((byte) 3);
                            ammo = maxAmmo;
                        } else if (animRow == 2) {
                            setStatus((byte) 0);
                        }
                    } else if (type == 15 || type == 44) {
                        if (animRow == 0) {
                            setAnimation(5);
                            setStatus((byte) 4);
                        }
                    } else if (type == 22 || type == 23 || type == 24 || type == 25) {
                        // Types 22 to 25 alternate: row 1 leads to row 0 and row 3 leads to row 2,
                        // both with status 3.
                        if (animRow == 1) {
                            setAnimation(0);
                            setStatus((byte) 3);
                        } else if (animRow == 3) {
                            setAnimation(2);
                            setStatus((byte) 3);
                        }
                    } else if (type == 31) {
                        // Type 31 is removed with hp 0 once row 1 ends.
                        if (animRow == 1) {
                            hp = 0;
                            setStatus((byte) 0);
                        }
                    } else if (type == 42) {
                        if (animRow == 0) {
                            setAnimation(3);
                            setStatus((byte) 2);
                        } else if (animRow == 1) {
                            setAnimation(3);
                            setStatus((byte) 2);
                            if (bonusTimer > 0) {
                                setDone(true);
                            }
                        } else if (animRow == 2) {
                            setStatus((byte) 0);
                        }
                    } else if (type == 43) {
                        if (animRow == 0) {
                            setAnimation(3);
                            setStatus((byte) 2);
                        } else if (animRow == 1) {
                            if (ammo > 0) {
                                setAnimation(4);
                                setStatus((byte) 3);
                            } else {
                                setAnimation(3);
                                setStatus((byte) 2);
                            }
                            if (ammo <= 0)
                                ammo = maxAmmo;
                            if (bonusTimer > 0) {
                                setDone(true);
                            }
                        } else if (animRow == 5 || animRow == 6 || animRow == 7) {
                            setAnimation(4);
                            setStatus((byte) 3);
                            ammo = maxAmmo;
                        } else if (animRow == 2) {
                            setStatus((byte) 0);
                        }
                    } else if (type == 45) {
                        if (animRow == 0) {
                            setAnimation(3);
                            setStatus((byte) 2);
                        } else if (animRow == 1) {
                            setAnimation(3);
                            setStatus((byte) 2);
                        } else if (animRow == 5) {
                            setAnimation(3);
                            setStatus((byte) 2);
                            if (!scored) {
                                Stage.session.record(this);
                            }
                            ammo = maxAmmo;
                        } else if (animRow == 2) {
                            setStatus((byte) 0);
                        }
                    } else if (type == 46) {
                        if (animRow == 0) {
                            setAnimation(3);
                            setStatus((byte) 2);
                        } else if (animRow == 1) {
                            if (ammo > 0) {
                                setAnimation(4);
                                setStatus((byte) 3);
                            } else {
                                setAnimation(3);
                                setStatus((byte) 2);
                            }
                            if (ammo <= 0)
                                ammo = maxAmmo;
                            if (bonusTimer > 0) {
                                setDone(true);
                            }
                        } else if (animRow == 5 || animRow == 6 || animRow == 7 || animRow == 8) {
                            setAnimation(4);
                            setStatus((byte) 3);
                            ammo = maxAmmo;
                        } else if (animRow == 2) {
                            setStatus((byte) 0);
                        }
                    } else if (type == 47) {
                        if (animRow == 0) {
                            setAnimation(5);
                            setStatus((byte) 4);
                        } else if (animRow == 2) {
                            setStatus((byte) 0);
                        }
                    } else if (type == 48) {
                        if (animRow == 0) {
                            setAnimation(5);
                            setStatus((byte) 4);
                        }
                    } else if (type == 49) {
                        if (animRow == 0 || animRow == 1) {
                            setAnimation(3);
                            setStatus((byte) 2);
                        }
                    } else if (type == 79) {
                        if (animRow == 0) {
                            setAnimation(3);
                            setStatus((byte) 2);
                        } else if (animRow == 2) {
                            setStatus((byte) 0);
                        } else if (animRow == 1) {
                            setAnimation(3);
                            setStatus((byte) 2);
                            // Type 79 returns to row 3 after row 1 with a cooldown of 25 and its
                            // effects switched off.
                            cooldown = 25;
                            effects.setActive(false);
                        }
                    } else if (type == 81) {
                        if (animRow == 0) {
                            setAnimation(3);
                            setStatus((byte) 2);
                        } else if (animRow == 2) {
                            setStatus((byte) 0);
                        }
                    }
                }

                // In category 3, type 89 returns from row 1 to row 0, types 3, 16 and 17 are
                // removed after row 1, and every other type except the listed ones is removed
                // after row 0.
                if (SpriteManager.getSpriteCategory(type) == 3) {
                    if (type == 89) {
                        if (animRow == 1) {
                            setAnimation(0);
                        }
                    } else if (type == 3 || type == 16 || type == 17) {
                        if (animRow == 1) {
                            setStatus((byte) 0);
                        }
                    } else if (type != 19 && type != 20 && type != 30 && type != 75 && type != 90 && type != 106 && type != 107 && type != 108 && type != 109 && animRow == 0) {
                        setStatus((byte) 0);
                    }

                }

                // Category 2 types either remove themselves after a given row or hand over to
                // another row that then loops.
                if (SpriteManager.getSpriteCategory(type) == 2) {
                    if (type == 27) {
                        if (animRow == 1) {
                            setStatus((byte) 0);
                        }
                    } else if (type == 82 || type == 83 || type == 84 || type == 18) {
                        if (animRow == 0) {
                            setStatus((byte) 0);
                        }
                    } else if (type == 96 || type == 100) {
                        // Types 96 and 100 go from row 0 to row 1, which has no case here and so
                        // loops.
                        if (animRow == 0) {
                            setAnimation(1);
                        }
                    } else if (type == 101) {
                        if (animRow == 0) {
                            setAnimation(1);
                        } else if (animRow == 2) {
                            setStatus((byte) 0);
                        }
                    } else if (type == 98 || type == 99) {
                        if (animRow == 0) {
                            setStatus((byte) 0);
                        }
                    } else if (type == 94) {
                        // Type 94 plays row 0, then row 2, which loops; reaching the end of row 1
                        // removes it.
                        if (animRow == 1) {
                            setStatus((byte) 0);
                        } else if (animRow == 0) {
                            setAnimation(2);
                        }
                    } else if (type == 8) {
                        // Type 8 returns from row 1 to row 0, which then loops.
                        if (animRow == 1) {
                            setAnimation(0);
                        }
                    }
                }

            }
        }
    }

    /**
     * Draws the sprite at (x + cx, y + cy) and then rebuilds the hit box with the same offset, so
     * collision checks see the box from the most recent draw. Needs frameStep to be non-zero,
     * which setAnimation guarantees.
     */
    public void draw(Canvas canvas, int cx, int cy) {

        if (alive > 0 && type > -1) {
            canvas.save();

            // The image index is frame divided by frameStep, and the drawn size is the screen
            // scale times the sprite's own scale.
            SpriteManager.drawSprite(canvas, type, x + cx, y + cy,
                    animRow, frame / frameStep, ScreenMetrics.scale * scale, alpha, angle,
                    tint, shadowX, shadowY, null);

            canvas.rotate(-angle, x, y);
            canvas.restore();
            updateHitBox(cx, cy);

            effects.draw(canvas);
            // Drawn at x and y shifted by the cx and cy offset, like the sprite.
            canvas.save();
            // drawHealthBar works in unshifted x and y, so the offset is applied to the canvas
            // instead.
            canvas.translate(cx, cy);
            drawHealthBar(canvas);
            canvas.restore();
        }
    }

    /**
     * Thin wrapper over Canvas.drawBitmap at a position, used by the nine-slice and frame helpers.
     */
    public void drawImage(Canvas canvas, Bitmap image, float px, float py, Paint paint) {
        canvas.drawBitmap(image, px, py, paint);
    }

    public void drawImageMatrix(Canvas canvas, Bitmap image, Matrix matrix, Paint paint) {
        canvas.drawBitmap(image, matrix, paint);
    }

    /**
     * Passes straight through to DrawHelper.drawBitmap.
     */
    public void drawImageFull(Canvas canvas, Bitmap image, float px, float py, Matrix matrix, int vis,
            Paint paint) {
        com.ZenriZa.DrawHelper.drawBitmap(canvas, image, px, py, matrix, vis, paint);
    }

    /**
     * Draws the sprite's own bitmap through Collision.drawScaled; drawTileAt is the same call with
     * integer coordinates.
     */
    public void drawTile(Canvas canvas, float px, Float py, float angle, Float ds, int vis, float dt,
            int w, int h) {
        Collision.drawScaled(canvas, bitmap, px, py, angle, ds, vis, dt, w, h);
    }

    public void drawTileAt(Canvas canvas, int px, int py, float angle, Float ds, int vis, float dt,
            int w, int h) {
        Collision.drawScaled(canvas, bitmap, px, py, angle, ds, vis, dt, w, h);
    }

    /**
     * Draws through Collision.drawImage with the given color components; drawSliceBitmap does the
     * same with another bitmap.
     */
    public void drawSlice(Canvas canvas, float px, float py, float angle, float s, int vis, float data,
            float cx, float cy, int r, int g, int b) {
        Collision.drawImage(canvas, bitmap, px, py, angle, s, vis, data, cx, cy, r, g, b);
    }

    public void drawSliceBitmap(Canvas canvas, Bitmap bmp, float px, float py, float angle, float s, int vis,
            float data, float cx, float cy, int r, int g, int b) {
        Collision.drawImage(canvas, bmp, px, py, angle, s, vis, data, cx, cy, r, g, b);
    }

    /**
     * Sets color and then alpha on the caller's paint, so vis overrides the color's own alpha, and
     * the caller's paint keeps those settings afterwards.
     */
    public void drawColorRect(Canvas canvas, Paint paint, int color, int vis, int left, int top, int right, int bottom) {
        paint.setColor(color);
        paint.setAlpha(vis);
        canvas.drawRect(new Rect(left, top, right, bottom), paint);
    }

    /**
     * Draws str with bitmap glyphs, where fonts[j] is the image for chars[j] and all glyphs share
     * the width of fonts[0].
     */
    public void drawString(Canvas canvas, Sprite[] fonts, int x, int y, char[] chars, String str,
            Paint paint, int space, float scale) {
        drawStringAt(canvas, fonts, x, y, fonts[0].bitmap.getHeight(), chars, str, paint, space, scale);
    }

    /**
     * Each character's x comes from its index i, so a character missing from acterList draws
     * nothing but still takes its slot. Example: glyph width 20, scale 1 and space 2 place index 3
     * at x0 + 66.
     */
    private void drawStringAt(Canvas canvas, Sprite[] fonts, int x0, int y0, int h, char[] acterList,
            String str, Paint paint, int space, float scale) {
        float charWidth = fonts[0].bitmap.getWidth() * scale;

        for (int i = 0; i < str.length(); i++) {
            for (int j = 0; j < acterList.length; j++) {
                if (str.charAt(i) == acterList[j]) {
                    fonts[j].drawTileAt(canvas, (int) (x0 + i * (charWidth + space * scale)), y0, scale, scale, 255, 0, 0, 0);
                    // Only the first matching glyph is drawn.
                    break;
                }
            }
        }
    }

    /**
     * Draws a w by h panel from a bitmap split into a 3 by 3 grid: corner cells at the corners,
     * edge cells repeated along the sides, and the center filled by color or by tiles. Example: a
     * 48 by 48 bitmap gives 16 pixel cells, and a 100 pixel wide panel repeats the top edge at dx
     * 16, 32, 48, 64 and 80.
     */
    public void drawNineSlice(Canvas canvas, Paint paint, int x, int y, int w, int h, int fill) {
        int cellWidth = bitmap.getWidth() / 3, cellHeight = bitmap.getHeight() / 3;

        // 非透明色填充
        if (fill >= 0) {
            // A non-negative fill paints a solid rectangle inset 4 pixels on every side under the
            // edges drawn below.
            paint.setColor(fill);
            canvas.drawRect(x + 4, y + 4, x + 4 + w - 8, y + 4 + h - 8, paint);
        } else {
            int dx, dy;

            // 平滑填充
            if (fill != -100) {
                // 中
                for (dx = cellWidth; dx < w - cellWidth; dx += cellWidth) {
                    // Any negative fill other than -100 tiles the center cell; drawing the whole
                    // bitmap one cell up and left puts its middle cell at (x + dx, y + dy), and
                    // Collision.clipArea is given both that cell and the inner area between the
                    // corners.
                    for (dy = cellHeight; dy < h - cellHeight; dy += cellHeight) {
                        canvas.save();
                        Collision.clipArea(canvas, x + dx, y + dy, cellWidth, cellHeight,
                                x + cellWidth, y + cellHeight, w - cellWidth * 2, h - cellHeight * 2);
                        drawImage(canvas, bitmap, x + dx - cellWidth, y + dy - cellHeight, paint);
                        canvas.restore();
                    }
                }
            }
        }

        // 上下两侧填充
        for (int dx = cellWidth; dx < w - cellWidth; dx += cellWidth) {
            canvas.save();
            Collision.clipArea(canvas, x + dx, y, cellWidth, cellHeight,
                    x + cellWidth, y, w - cellWidth * 2, cellHeight);

            // Drawing the bitmap one cell to the left puts its top-middle cell at x + dx.
            drawImage(canvas, bitmap, x + dx - cellWidth, y, paint);
            canvas.restore();

            canvas.save();
            Collision.clipArea(canvas, x + dx, y + h - cellHeight, cellWidth, cellHeight,
                    x + cellWidth, y + h - cellHeight, w - cellWidth * 2, cellHeight);
            // Aligned to the panel bottom minus the full bitmap height, so the bitmap's bottom row
            // lands on the panel's bottom edge.
            drawImage(canvas, bitmap, x + dx - cellWidth, y + h - bitmap.getHeight(), paint);
            canvas.restore();
        }

        // 左右两侧填充
        for (int dy = cellHeight; dy < h - cellHeight; dy += cellHeight) {
            canvas.save();
            Collision.clipArea(canvas, x, y + dy, cellWidth, cellHeight,
                    x, y + cellHeight, cellWidth, h - cellHeight * 2);
            drawImage(canvas, bitmap, x, y + dy - cellHeight, paint);
            canvas.restore();

            canvas.save();
            Collision.clipArea(canvas, x + w - cellWidth, y + dy, cellWidth, cellHeight,
                    x + w - cellWidth, y + cellHeight, cellWidth, h - cellHeight * 2);
            // Aligned so the bitmap's right column lands on the panel's right edge.
            drawImage(canvas, bitmap, x + w - bitmap.getWidth(), y + dy - cellHeight, paint);
            canvas.restore();
        }

        // 四个角
        canvas.save();
        // Each corner clips to one cell and draws the whole bitmap positioned so the matching
        // corner cell falls inside the clip.
        canvas.clipRect(x, y, cellWidth + x, cellHeight + y);
        drawImage(canvas, bitmap, x, y, paint);
        canvas.restore();

        canvas.save();
        canvas.clipRect(x + w - cellWidth, y, cellWidth + x + w - cellWidth, cellHeight + y);
        drawImage(canvas, bitmap, x + w - bitmap.getWidth(), y, paint);
        canvas.restore();

        canvas.save();
        canvas.clipRect(x, y + h - cellHeight, x + cellWidth, cellHeight + y + h - cellHeight);
        drawImage(canvas, bitmap, x, y + h - bitmap.getHeight(), paint);
        canvas.restore();

        canvas.save();
        canvas.clipRect(x + w - cellWidth, y + h - cellHeight, cellWidth + x + w - cellWidth,
                cellHeight + y + h - cellHeight);
        drawImage(canvas, bitmap, x + w - bitmap.getWidth(), y + h - bitmap.getHeight(), paint);
        canvas.restore();
    }

    /**
     * Horizontal three-slice version of drawNineSlice whose height is the bitmap height. With a
     * non-negative fill only the inset rectangle is drawn, and fill -100 draws nothing at all.
     */
    public void drawFrame(Canvas canvas, Paint paint, int x, int y, int w, int fill) {
        int w1 = bitmap.getWidth() / 3;

        // 非透明色填充
        if (fill >= 0) {
            paint.setColor(fill);
            canvas.drawRect(x + 4, y + 4, x + 4 + w - 8, y + 4 + bitmap.getHeight() - 8, paint);
        } else {
            // 平滑填充
            if (fill != -100) {
                // 上下填充
                for (int i = w1; i < w - w1; i += w1) {
                    canvas.save();
                    Collision.clipArea(canvas, x + i, y, w1, bitmap.getHeight(),
                            x + w1, y, w - w1 * 2, bitmap.getHeight());
                    drawImage(canvas, bitmap, x + i - w1, y, paint);
                    canvas.restore();
                }

                // 两个端角
                canvas.save();
                // End caps clip to one third and align the bitmap's left or right third to the
                // frame's ends.
                canvas.clipRect(x, y, w1 + x, bitmap.getHeight() + y);
                drawImage(canvas, bitmap, x, y, paint);
                canvas.restore();

                canvas.save();
                canvas.clipRect(x + w - w1, y, x + w, bitmap.getHeight() + y);
                drawImage(canvas, bitmap, x + w - bitmap.getWidth(), y, paint);
                canvas.restore();
            }
        }
    }

    /**
     * Draws a translucent black oval under the sprite, offset vertically by ds. Example: sprite
     * width 60 at unit scales gives an oval from x - 25 to x + 25 and 20 pixels tall, centered at
     * y + ds.
     */
    public void drawShadow(Canvas canvas, float ds, float scale) {
        if (type < 0 || alive == 0)
            return;

        paint.reset();
        paint.setColor(0xff000000);
        // Shadow opacity is a fixed fraction of the sprite's: alpha 255 gives 100.
        paint.setAlpha(alpha * 100 / 255);

        // Type 27 places its shadow at the spawn point, so the shadow stays there while the sprite
        // moves.
        if (type == 27) {
            bounds.top = startY - 10 * ScreenMetrics.scale * this.scale * scale + ds;
            bounds.bottom = startY + 10 * ScreenMetrics.scale * this.scale * scale + ds;
            bounds.left = startX
                    - ((SpriteManager.getSpriteWidth(type)) / 2 - 5 * ScreenMetrics.scale) * this.scale * scale;
            bounds.right = startX
                    + ((SpriteManager.getSpriteWidth(type)) / 2 - 5 * ScreenMetrics.scale) * this.scale * scale;
        } else {
            float halfHeight = 10 * ScreenMetrics.scale * (side > 0 ? 1 : this.scale) * scale;
            bounds.top = y - halfHeight + ds;
            bounds.bottom = y + 10 * ScreenMetrics.scale * (side > 0 ? 1 : this.scale) * scale + ds;
            bounds.left = x
                    - ((SpriteManager.getSpriteWidth(type)) / 2 - 5 * ScreenMetrics.scale)
                            * (side > 0 ? 1 : this.scale) * scale;
            bounds.right = x
                    + ((SpriteManager.getSpriteWidth(type)) / 2 - 5 * ScreenMetrics.scale)
                            * (side > 0 ? 1 : this.scale)
                            * scale;
        }

        canvas.drawOval(bounds, paint);
    }

    public RectF getHitBox() {
        return hitBox;
    }

    /**
     * Builds a new opaque red paint on each call instead of using the shared paint.
     */
    public void drawRedRect(Canvas canvas, float left, float top, float right, float bottom) {
        Paint paint = new Paint();
        paint.setColor(0xFFFF0000);
        canvas.drawRect(left, top, right, bottom, paint);
    }

    /**
     * Arguments are edges, not a width and height: the third is the right edge and the fourth the
     * bottom edge.
     */
    public void setHitBox(float xHit, float yHit, float wHit, float hHit) {
        hitBox.left = xHit;
        hitBox.top = yHit;
        hitBox.right = wHit;
        hitBox.bottom = hHit;
    }

    /**
     * Category 2 sprites get a box centered on (x, y); the others get a box whose bottom edge is
     * at y and which spans the sprite's height above it. Example: width 40, scale 1, x 100 and cx
     * 0 give left 80 and right 120.
     */
    private void updateHitBox(int cx, int cy) {
        if (SpriteManager.getSpriteCategory(type) == 2) {
            setHitBox(x + cx - SpriteManager.getSpriteWidth(type) * scale / 2,
                    y + cy - SpriteManager.getSpriteHeight(type) * scale / 2,
                    x + cx + SpriteManager.getSpriteWidth(type) * scale / 2,
                    y + cy + SpriteManager.getSpriteHeight(type) * scale / 2);

        } else if (type == 0 || type == 28 || type == 50 || type == 51 || type == 52 || type == 53 || type == 54 || type == 55 || type == 56 || type == 57 || type == 58 || type == 59 || type == 60 || type == 61 || type == 62 || type == 63 || type == 64 || type == 65 || type == 66 || type == 67 || type == 68 || type == 69 || type == 70 || type == 71 || type == 72 || type == 73 || type == 74 || type == 76 || type == 77
                || type == 78) {
            setHitBox(x + cx - SpriteManager.getSpriteWidth(type) * scale / 2,
                    y + cy - SpriteManager.getSpriteHeight(type) * scale,
                    x + cx + SpriteManager.getSpriteWidth(type) * scale / 2, y + cy);
        } else if (type == 81) {
            // Type 81 in row 6 gets a box three times as wide and four times as tall as its
            // sprite.
            if (getAnimRow() == 6) {
                setHitBox(x + cx
                        - SpriteManager.getSpriteWidth(type) * 3 * scale / 2,
                        y + cy - SpriteManager.getSpriteHeight(type) * 4 * scale,
                        x + cx + SpriteManager.getSpriteWidth(type) * 3 * scale / 2, y + cy);
            } else
                setHitBox(x + cx
                        - SpriteManager.getSpriteWidth(type) * scale / 2,
                        y + cy - SpriteManager.getSpriteHeight(type) * scale,
                        x + cx + SpriteManager.getSpriteWidth(type) * scale / 2, y + cy);
        } else {
            setHitBox(x + cx - SpriteManager.getSpriteWidth(type) * scale / 2,
                    y + cy - SpriteManager.getSpriteHeight(type) * scale,
                    x + cx + SpriteManager.getSpriteWidth(type) * scale / 2, y + cy);
        }

        // sprites turned sideways get their box shifted down by half its height
        if (angle == 90 || angle == -90) {
            RectF hitBox = getHitBox();
            // The height is truncated to an int before halving, so a box 45.6 tall moves down by
            // 22.
            int gap = (int) (hitBox.bottom - hitBox.top);
            setHitBox(hitBox.left,hitBox.top + gap / 2, hitBox.right, hitBox.bottom + gap / 2);
        }
    }

    /**
     * Only types 14 and 43 get a bar, and only while hp is positive and the row is not 0. It is
     * drawn above the sprite's height in untranslated x and y, which draw shifts by the view
     * offset.
     */
    public void drawHealthBar(Canvas canvas) {
        if ((type == 14 || type == 43) && hp > 0 && animRow != 0) {
            paint.reset();
            paint.setColor(0xff000000);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1f);

            RectF rect = new RectF();
            rect.left = x - SpriteManager.getSpriteWidth(type) / 2;
            rect.right = x + SpriteManager.getSpriteWidth(type) / 2;
            rect.top = y - SpriteManager.getSpriteHeight(type) - 10
                    * ScreenMetrics.scale;
            rect.bottom = y - SpriteManager.getSpriteHeight(type) - 4
                    * ScreenMetrics.scale;
            canvas.drawRect(rect, paint);

            paint.reset();
            paint.setColor(0xffff0000);
            paint.setStyle(Paint.Style.FILL);
            rect = new RectF();
            rect.left = x - SpriteManager.getSpriteWidth(type) / 2 + 1;
            // The red fill is inset one pixel and spans (width - 2) * hp / maxHp: width 50 with hp
            // 30 of 60 gives 24.
            rect.right = x - SpriteManager.getSpriteWidth(type) / 2 + 1
                    + (SpriteManager.getSpriteWidth(type) - 2) * hp / maxHp;
            rect.top = y - SpriteManager.getSpriteHeight(type) - 9
                    * ScreenMetrics.scale;
            rect.bottom = y - SpriteManager.getSpriteHeight(type) - 5
                    * ScreenMetrics.scale;
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * Appends without a duplicate check, so the list grows until clearSeenIds.
     */
    public void addSeenId(long id) {
        seenIds.add(id);
    }

    /**
     * Linear scan comparing unboxed values; true when no stored id equals id, including when the
     * list is empty.
     */
    public boolean isNewId(long id) {
        boolean flag = true;
        for (int i = 0; i < seenIds.size(); i++)
            if (seenIds.get(i) == id)
                flag = false;
        return flag;
    }

    /**
     * Replaces the list with an empty one, after which every id counts as new again.
     */
    public void clearSeenIds() {
        seenIds.clear();
        seenIds = null;
        seenIds = new ArrayList<Long>();
    }
}
