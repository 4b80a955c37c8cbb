/*
 * Plays one stage's scripted sequence from data.actions[stageIndex], a list of steps in which each
 * step is a list of commands, and each command is a short array whose first element is the opcode.
 * start() must run first, because it builds data and spawnIds and resets the cursor. activate()
 * and deactivate() then load and free the sprite sets the script spawns. step() is called once per
 * frame: it counts down any wait, runs the current command through executeCommand, and moves to
 * the next step only once the world holds no sprites apart from a fixed set of types. Spawn
 * commands go through spawnEffect, which maps each id to a world.addSprite call.
 */
package com.raldabex;

import com.ZenriZa.DrawHelper;
import com.ZenriZa.ScreenMetrics;
import com.ZenriZa.SoundManager;
import com.mirorix.supertomato.R;
import com.e.cards.GameData;
import com.game.text.StringTable;
import com.zenvotia.game.Collision;
import com.zenvotia.game.GuidanceHint;
import com.zenvotia.game.Sprite;
import com.zenvotia.game.SpriteManager;
import com.zenvotia.game.Stage;

import java.util.ArrayList;

public class ScriptRunner {

    /**
     * Holds actions and stageLengths; a new instance is made on each start().
     */
    private StageData data;
    private int stageIndex;
    /**
     * stepIndex and commandIndex form the cursor. commandIndex may pass the step's last command,
     * and step() reads that as the step being done.
     */
    private int stepIndex;
    private int commandIndex;
    /**
     * -1 when no SPAWN_REPEAT is in progress; otherwise it is the number of spawns the repeat
     * still owes.
     */
    private int repeatCount;
    /**
     * Frames left before the script moves on; while it is above zero, step() does nothing else.
     */
    private int waitFrames;
    private ArrayList<Integer> spawnIds;
    /**
     * Spawn commands not yet completed. countPending sets it, and it drops by one as each spawn
     * command finishes without a jump.
     */
    private int pendingCount;
    /**
     * Set once stepIndex passes the last step; only start() clears it.
     */
    private boolean finished;
    
    /**
     * data must be built before collectSpawnIds and countPending, because both read
     * data.actions[stageIndex]. The stage argument is passed on, but countPending does not use it.
     */
    public void start(Stage stage, int stageIndex) {
        data = new StageData();
        this.stageIndex = stageIndex;
        stepIndex = 0;
        commandIndex = 0;
        repeatCount = -1;
        waitFrames = 0;
        spawnIds = new ArrayList<Integer>();
        collectSpawnIds();
        countPending(stage);
        finished = false;
        jumpTarget = -1;
    }

    /**
     * Loads the sprites of every id named by a spawn command (opcodes 0 and 1) anywhere in the
     * stage, plus extra ids tied to a few of them. For example, id 43 also loads 45 and 44, and id
     * 46 loads 49, 48 and 47.
     */
    public void activate() {
        for (int i1 = 0; i1 < data.actions[stageIndex].length; i1++) {
            for (int i2 = 0; i2 < data.actions[stageIndex][i1].length; i2++) {
                if ((data.actions[stageIndex][i1][i2][0] == 0 || data.actions[stageIndex][i1][i2][0] == 1)) {
                    SpriteManager.loadSprites(data.actions[stageIndex][i1][i2][1]);
                    if (data.actions[stageIndex][i1][i2][1] == 14) {
                        SpriteManager.loadSprites(15);
                    } else if (data.actions[stageIndex][i1][i2][1] == 12 || data.actions[stageIndex][i1][i2][1] == 39) {
                        SpriteManager.loadSprites(13);
                    } else if (data.actions[stageIndex][i1][i2][1] == 41) {
                        SpriteManager.loadSprites(42);
                    } else if (data.actions[stageIndex][i1][i2][1] == 43) {
                        SpriteManager.loadSprites(45);
                        SpriteManager.loadSprites(44);
                    } else if (data.actions[stageIndex][i1][i2][1] == 46) {
                        SpriteManager.loadSprites(49);
                        SpriteManager.loadSprites(48);
                        SpriteManager.loadSprites(47);
                    }
                }
            }
        }
    }

    /**
     * Mirrors activate() branch for branch and frees the same ids it loaded, so a change to one
     * list needs the same change in the other.
     */
    public void deactivate() {
        for (int i1 = 0; i1 < data.actions[stageIndex].length; i1++) {
            for (int i2 = 0; i2 < data.actions[stageIndex][i1].length; i2++) {
                if ((data.actions[stageIndex][i1][i2][0] == 0 || data.actions[stageIndex][i1][i2][0] == 1)) {
                    SpriteManager.freeSprites(data.actions[stageIndex][i1][i2][1]);
                    if (data.actions[stageIndex][i1][i2][1] == 14) {
                        SpriteManager.freeSprites(15);
                    } else if (data.actions[stageIndex][i1][i2][1] == 12 || data.actions[stageIndex][i1][i2][1] == 39) {
                        SpriteManager.freeSprites(13);
                    } else if (data.actions[stageIndex][i1][i2][1] == 41) {
                        SpriteManager.freeSprites(42);
                    } else if (data.actions[stageIndex][i1][i2][1] == 43) {
                        SpriteManager.freeSprites(45);
                        SpriteManager.freeSprites(44);
                    } else if (data.actions[stageIndex][i1][i2][1] == 46) {
                        SpriteManager.freeSprites(49);
                        SpriteManager.freeSprites(48);
                        SpriteManager.freeSprites(47);
                    }
                }
            }
        }
    }

    /**
     * Counts spawn commands across all steps. A step whose first command is CHECK_SLOT on a free
     * slot counts nothing, which matches executeCommand skipping the rest of such a step. For
     * example, step {16,5},{0,...},{1,...} adds 0 when slotFree[5] is true and 2 otherwise. A
     * CHECK_SLOT later in a step is not checked.
     */
    private void countPending(Stage stage) {
        pendingCount = 0;
        for (int i1 = 0; i1 < data.actions[stageIndex].length; i1++) {
            for (int i2 = 0; i2 < data.actions[stageIndex][i1].length; i2++) {
                if (i2 == 0) {
                    if (data.actions[stageIndex][i1][i2][0] == 16) {
                        if (GuidanceHint.slotFree[data.actions[stageIndex][i1][i2][1]]) {
                            break;
                        }
                    } else if (data.actions[stageIndex][i1][i2][0] == 0 || data.actions[stageIndex][i1][i2][0] == 1) {
                        pendingCount++;
                    }
                } else {
                    if ((data.actions[stageIndex][i1][i2][0] == 0 || data.actions[stageIndex][i1][i2][0] == 1)) {
                        pendingCount++;
                    }
                }
            }
        }
    }

    /**
     * Not decreased for spawn commands that end by jumping.
     */
    public int getPending() {
        return pendingCount;
    }

    /**
     * With waitFrames at 1, a call takes it to 0 and, if no repeat is active, advances past the
     * WAIT; the next call runs the following command. So WAIT n spans n+1 calls, counting the call
     * that ran it, and a SPAWN_REPEAT with delay d spawns once every d+1 calls.
     */
    public void step(Stage stage) {
        if (waitFrames > 0) {
            waitFrames--;
            // During a repeat the index stays put, so the same SPAWN_REPEAT runs again on the next
            // call.
            if (waitFrames == 0 && repeatCount == -1) {
                commandIndex++;
            }
            return;
        }
        // Once finished, every call returns here until start() runs again.
        if (stepIndex >= data.actions[stageIndex].length) {
            finished = true;
            return;
        }
        // All of the step's commands have run. The step ends only when the world holds no sprite
        // whose type is outside 13, 15, 44, 45, 47, 48 and 81, so the script idles until such
        // sprites are gone. For example, two sprites of type 13 and one of type 7 give i1 = 1, and
        // the call returns.
        if (commandIndex >= data.actions[stageIndex][stepIndex].length) {
            int i1 = 0;
            for (int i2 = 0; i2 < stage.world.getSprites().size(); i2++) {
                if (((Sprite) stage.world.getSprites().get(i2)).type != 13 && ((Sprite) stage.world.getSprites().get(i2)).type != 15 && ((Sprite) stage.world.getSprites().get(i2)).type != 44 && ((Sprite) stage.world.getSprites().get(i2)).type != 45
                        && ((Sprite) stage.world.getSprites().get(i2)).type != 48 && ((Sprite) stage.world.getSprites().get(i2)).type != 47 && ((Sprite) stage.world.getSprites().get(i2)).type != 81) {
                    i1++;
                }
            }
            if (i1 != 0) {
                return;
            }
            // The next call starts the new step's first command.
            stepIndex++;
            commandIndex = 0;
            return;
        }
        executeCommand(data.actions[stageIndex][stepIndex][commandIndex], stage);
    }

    public boolean isFinished() {
        return finished;
    }
    /**
     * -1 until a RANDOM_JUMP sets it; only start() sets it back to -1.
     */
    private int jumpTarget;

    /**
     * Every opcode handled below changes commandIndex, stepIndex or waitFrames. An opcode with no
     * case changes nothing, so step() runs the same command again on each later call.
     */
    public void executeCommand(short[] command, Stage stage) {
        switch (command[0]) {
            // Layout {0, id, y, n, x1..xn}: spawns n sprites of one id at the given x values, all
            // on the same y, with both scaled to the screen. The array must hold at least 4 + n
            // shorts.
            case 0: // SPAWN_BATCH
                for (int i1 = 0; i1 < command[3]; i1++) {
                    spawnEffect(command[1], stage, (int) (command[i1 + 4] * ScreenMetrics.scaleX), (int) (command[2] * ScreenMetrics.scaleY));
                }
                // With a jump target set, the cursor goes there instead and pendingCount is not
                // decreased.
                if (jumpTarget == -1) {
                    commandIndex++;
                    pendingCount--;
                } else {
                    commandIndex = jumpTarget;
                }
                break;
            // Layout {1, id, y, x, count, delay}: one spawn per run. With count 3, it spawns,
            // leaves 2 and waits delay frames; spawns, leaves 1 and waits; then spawns, reaches 0,
            // resets to -1 and advances. A count of 0 or 1 still spawns once.
            case 1: // SPAWN_REPEAT
                if (repeatCount == -1) {
                    repeatCount = command[4];
                }
                spawnEffect(command[1], stage, (int) (command[3] * ScreenMetrics.scaleX), (int) (command[2] * ScreenMetrics.scaleY));
                repeatCount--;
                if (repeatCount > 0) {
                    waitFrames = command[5];
                } else {
                    repeatCount = -1;
                    if (jumpTarget == -1) {
                        commandIndex++;
                        pendingCount--;
                    } else {
                        commandIndex = jumpTarget;
                    }
                }
                break;
            // A negative value waits a random count drawn by Collision.random(0, |value|).
            // step() advances commandIndex when the countdown ends; a wait of 0 advances here.
            case 2: // WAIT
                if (command[1] >= 0) {
                    waitFrames = command[1];
                } else {
                    waitFrames = Collision.random(0, Math.abs(command[1]));
                }
                if (waitFrames == 0) {
                    commandIndex++;
                }
                break;
            case 3:
                stage.hazards.setActive(true);
                commandIndex++;
                break;
            case 4:
                stage.projectiles.start(stage);
                commandIndex++;
                break;
            case 5: {
                // Copies every operand after the opcode into an int array, so the payload length
                // is whatever the command holds.
                int[] args2 = new int[command.length - 1];
                for (int i2 = 0; i2 < args2.length; i2++) {
                    args2[i2] = command[i2 + 1];
                }
                stage.fragments.play(args2, 18);
            }
            commandIndex++;
                break;
            // Opcodes 6 to 9 run identical code. The track is started, then stopped straight away
            // when music is muted.
            case 6: // MUSIC_NORMAL
                SoundManager.playMusic(R.raw.loginl, true, true);
                if (GameData.isMusicMuted()) {
                    SoundManager.stopMusic();
                }
                commandIndex++;
                break;
            case 7: // MUSIC_NORMAL
                SoundManager.playMusic(R.raw.loginl, true, true);
                if (GameData.isMusicMuted()) {
                    SoundManager.stopMusic();
                }
                commandIndex++;
                break;
            case 8: // MUSIC_NORMAL
                SoundManager.playMusic(R.raw.loginl, true, true);
                if (GameData.isMusicMuted()) {
                    SoundManager.stopMusic();
                }
                commandIndex++;
                break;
            case 9: // MUSIC_NORMAL
                SoundManager.playMusic(R.raw.loginl, true, true);
                if (GameData.isMusicMuted()) {
                    SoundManager.stopMusic();
                }
                commandIndex++;
                break;
            // Same as the cases above, but with the boss track.
            case 10: // MUSIC_BOSS
                SoundManager.playMusic(R.raw.bossl, true, true);
                if (GameData.isMusicMuted()) {
                    SoundManager.stopMusic();
                }
                commandIndex++;
                break;
            case 11:
                stage.bubbles.start();
                commandIndex++;
                break;
            case 12:
                stage.bubbles.stop();
                commandIndex++;
                break;
            // Layout {13, kind}: a hint is shown only while its slot is not free, anchored at a
            // point that depends on the kind. Kinds 11, 13 and 18 use the centre of a HUD icon
            // taken from position pairs (0,1), (4,5) and (6,7). Kind 12 uses the player position
            // plus the scaled launcher offset. A kind with no branch shows nothing, but the
            // command still advances.
            case 13: // SHOW_STRING
                if (command[1] == GuidanceHint.KIND_0) {
                    if (GuidanceHint.slotFree[command[1]] != true) {
                        stage.guide.showWithoutTarget(command[1], stage.player.centerX, stage.player.centerY, StringTable.getText(82), 0, (int) (500 * ScreenMetrics.scaleY));
                    }
                } else if (command[1] == GuidanceHint.KIND_1) {
                    if (GuidanceHint.slotFree[command[1]] != true) {
                        stage.guide.showWithoutTarget(command[1], stage.player.centerX, stage.player.centerY, StringTable.getText(83), 0, (int) (500 * ScreenMetrics.scaleY));
                    }
                } else if (command[1] == GuidanceHint.KIND_11) {
                    if (GuidanceHint.slotFree[command[1]] != true) {
                        final int hintX = (int) (stage.hud.positions[0]
                                + stage.hud.buttonIcon.bitmap.getWidth() / 2);
                        final int hintY = (int) (stage.hud.positions[1]
                                + stage.hud.buttonIcon.bitmap.getHeight() / 2);
                        stage.guide.showWithoutTarget(command[1], hintX, hintY, StringTable.getText(93), 1, (int) (500 * ScreenMetrics.scaleY));
                    }
                } else if (command[1] == GuidanceHint.KIND_12) {
                    if (GuidanceHint.slotFree[command[1]] != true) {
                        final int hintX = (int) (stage.player.x
                                + stage.launcher.offset[0]
                                * ScreenMetrics.scaleX);
                        final int hintY = (int) (stage.player.y
                                + stage.launcher.offset[1]
                                * ScreenMetrics.scaleY);
                        stage.guide.showWithoutTarget(command[1], hintX, hintY, StringTable.getText(94), 1, (int) (500 * ScreenMetrics.scaleY));
                    }
                } else if (command[1] == GuidanceHint.KIND_13) {
                    if (GuidanceHint.slotFree[command[1]] != true) {
                        final int hintX = (int) (stage.hud.positions[4]
                                + stage.hud.buttonIcon.bitmap.getWidth() / 2);
                        final int hintY = (int) (stage.hud.positions[5]
                                + stage.hud.buttonIcon.bitmap.getHeight() / 2);
                        stage.guide.showWithoutTarget(command[1], hintX, hintY, StringTable.getText(95), 1, (int) (500 * ScreenMetrics.scaleY));
                    }
                } else if (command[1] == GuidanceHint.KIND_18) {
                    if (GuidanceHint.slotFree[command[1]] != true) {
                        final int hintX = (int) (stage.hud.positions[6]
                                + stage.hud.mainIcon.bitmap.getWidth() / 2);
                        final int hintY = (int) (stage.hud.positions[7]
                                + stage.hud.mainIcon.bitmap.getHeight() / 2);
                        stage.guide.showWithoutTarget(command[1], hintX, hintY, StringTable.getText(100), 1, (int) (500 * ScreenMetrics.scaleY));
                    }
                } else if (command[1] == GuidanceHint.KIND_42) {
                    if (GuidanceHint.slotFree[command[1]] != true) {
                        // update() is called before the bounds are read, and the width and height
                        // also go to showWithTarget as the target size.
                        stage.turns.update();
                        final int hintX = stage.turns.getLeft() + stage.turns.getWidth() / 2;
                        final int hintY = stage.turns.getTop() + stage.turns.getHeight() / 2;
                        stage.guide.showWithTarget(command[1], hintX, hintY, stage.turns.getWidth(), stage.turns.getHeight(), StringTable.getText(140), 1, (int) (500 * ScreenMetrics.scaleY));
                    }
                }
                commandIndex++;
                break;
            case 14:
                stage.guide.setReady(false);
                commandIndex++;
                break;
            case 15: // NO_OP
                commandIndex++;
                break;
            // Unlike the end of a step in step(), skipping here does not wait for sprites to
            // clear.
            case 16: // CHECK_SLOT
                if (GuidanceHint.slotFree[command[1]] != true) {
                    commandIndex++;
                } else {
                    stepIndex++;
                    commandIndex = 0;
                }
                break;
            case 17: // RANDOM_JUMP
                // Layout is {17, low, high, target}. The command index is picked by
                // Collision.random(low, high), and spawns continue at target from then on.
                // Only the spawn opcodes read jumpTarget.
                jumpTarget = command[3];
                // If the picked index is at or past the step's last command, the next step() call
                // treats the step's commands as done.
                commandIndex = Collision.random(command[1], command[2]);
                break;
            case 18:
                // Layout {18, x, y}, with both values scaled like spawn positions.
                stage.itemManager.spawn((int) (command[1] * ScreenMetrics.scaleX), (int) (command[2] * ScreenMetrics.scaleY));
                commandIndex++;
                break;
            case 19:
                stage.farmMenu.fire((int) (command[1] * ScreenMetrics.scaleX), (int) (command[2] * ScreenMetrics.scaleY));
                commandIndex++;
                break;
            case 20:
                stage.fragments.play(new int[] { command[1], command[2] }, 18);
                commandIndex++;
                break;
            case 21:
                // The four operands are passed as stored, with no screen scaling.
                stage.effects.start(command[1], command[2], command[3], command[4]);
                commandIndex++;
                break;
        }
    }

    /**
     * Adds one sprite of the given id, with arguments fixed per id. Most ids pass stage.player.y
     * minus the session offset as the fifth argument. Ids 22 to 25 pass 0, 0 for position and
     * positionY in that place, id 31 passes a scaled 500, and id 79 ignores both positions and
     * uses a random 200 to 350 scaled by scaleY. An id with no case adds nothing.
     */
    public void spawnEffect(int id, Stage stage, int positionX, int positionY) {
        switch (id) {
            case 14:
                stage.world.addSprite(14, positionX, positionY, 1,
                        stage.player.y - Stage.session.getOffset(),
                        1, 100, 1);
                break;
            case 7:
                stage.world.addSprite(7, positionX, positionY, 1,
                        stage.player.y - Stage.session.getOffset(),
                        2, 50, 1);
                break;
            case 46:
                stage.world.addSprite(46, positionX, positionY, 1,
                        stage.player.y - Stage.session.getOffset(),
                        1, 250, 1);
                break;
            case 79:
                stage.world.addSprite(79, 0, 0, 1, (int) (DrawHelper.randomInt(200, 350) * ScreenMetrics.scaleY),
                        8, 50, -100);
                break;
            case 22:
                stage.world.addSprite(22, 0, 0, 0, positionY,
                        20, 0, 1);
                break;
            case 23:
                stage.world.addSprite(23, 0, 0, 0, positionY,
                        16, 0, 1);
                break;
            case 24:
                stage.world.addSprite(24, 0, 0, 0, positionY,
                        12, 0, 1);
                break;
            case 25:
                stage.world.addSprite(25, 0, 0, 0, positionY,
                        12, 0, 1);
                break;
            case 81:
                stage.world.addSprite(81, positionX, positionY, 1,
                        stage.player.y - Stage.session.getOffset(),
                        4, 125, 1);
                break;
            case 33:
                stage.world.addSprite(33, positionX, positionY, 1,
                        stage.player.y - Stage.session.getOffset(),
                        1, 50, 1);
                break;
            case 37:
                stage.world.addSprite(37, positionX, positionY, 1,
                        stage.player.y - Stage.session.getOffset(),
                        2, 50, 1);
                break;
            case 31:
                stage.world.addSprite(31, positionX, positionY, 0,
                        (int) (500.0F * ScreenMetrics.scaleY),
                        4, 0, 1);
                break;
            case 40:
                stage.world.addSprite(40, positionX, positionY, 1,
                        stage.player.y - Stage.session.getOffset(),
                        1, 50, 1);
                break;
            case 34:
                stage.world.addSprite(34, positionX, positionY, 1,
                        stage.player.y - Stage.session.getOffset(),
                        1, 50, 1);
                break;
            case 38:
                stage.world.addSprite(38, positionX, positionY, 1,
                        stage.player.y - Stage.session.getOffset(),
                        1, 50, 1);
                break;
            case 35:
                stage.world.addSprite(35, positionX, positionY, 1,
                        stage.player.y - Stage.session.getOffset(),
                        1, 50, 1);
                break;
            case 12:
                stage.world.addSprite(12, positionX, positionY, 1,
                        stage.player.y - Stage.session.getOffset(),
                        1, 50, 1);
                break;
            case 39:
                stage.world.addSprite(39, positionX, positionY, 1,
                        stage.player.y - Stage.session.getOffset(),
                        1, 50, 1);
                break;
            case 9:
                stage.world.addSprite(9, positionX, positionY, 1,
                        stage.player.y - Stage.session.getOffset(),
                        1, 50, 1);
                break;
            case 10:
                stage.world.addSprite(10, positionX, positionY, 1, stage.player.y - Stage.session.getOffset(),
                        1, 50, 1);
                break;
            case 11:
                stage.world.addSprite(11, positionX, positionY, 1,
                        stage.player.y - Stage.session.getOffset(),
                        1, 50, 1);
                break;
            case 43:
                stage.world.addSprite(43, positionX, positionY, 1,
                        stage.player.y - Stage.session.getOffset(),
                        1, 250, 1);
                break;
            case 32:
                // Mode 0 swaps in type 10032 for id 32; the other arguments are the same.
                if (stage.mode == 0) {
                    stage.world.addSprite(10032, positionX, positionY, 1,
                            stage.player.y - Stage.session.getOffset(),
                            2, 50, 1);
                } else {
                    stage.world.addSprite(32, positionX, positionY, 1,
                            stage.player.y - Stage.session.getOffset(),
                            2, 50, 1);
                }
                break;
            case 36:
                stage.world.addSprite(36, positionX, positionY, 1,
                        stage.player.y - Stage.session.getOffset(),
                        5, 50, 1);
                break;
            case 41:
                stage.world.addSprite(41, positionX, positionY, 1,
                        stage.player.y - Stage.session.getOffset(),
                        1, 50, 1);
                break;
        }
    }
    
    public ArrayList<Integer> getSpawnIds() {
        return spawnIds;
    }
    
    /**
     * Builds the distinct ids named by spawn commands in first-seen order, leaving out 46, 79, 43,
     * 14, 81 and 31. spawnRandom and spawnRandomAt draw from this list.
     */
    public void collectSpawnIds(){
        for (int i1=0; i1<data.actions[stageIndex].length; i1++) {
            for (int i2=0; i2<data.actions[stageIndex][i1].length; i2++) {
                if ((data.actions[stageIndex][i1][i2][0] == 0
                        || data.actions[stageIndex][i1][i2][0] == 1)
                        && (data.actions[stageIndex][i1][i2][1] != 46
                && data.actions[stageIndex][i1][i2][1] != 79
                && data.actions[stageIndex][i1][i2][1] != 43
                && data.actions[stageIndex][i1][i2][1] != 14
                && data.actions[stageIndex][i1][i2][1] != 81
                && data.actions[stageIndex][i1][i2][1] != 31)) {
                    // search the list from the end; i3 ends at 0 only when the id is not yet listed
                    int i3 = spawnIds.size();
                    while (i3 > 0) {
                        i3--;
                        // spawnIds holds Integer and the command holds short, so != unboxes and
                        // compares numbers, not references.
                        if (spawnIds.get(i3) != data.actions[stageIndex][i1][i2][1]) {
                            continue;
                        }
                        // A match at index 0 would leave i3 at 0 and look like no match, so it is
                        // moved to 1 before breaking. With [7] and id 7, i3 goes from 1 to 0,
                        // matches, becomes 1, and 7 is not added again.
                        if (i3 == 0) {
                            i3 = 1;
                        }
                        break;
                    }
                    if (i3 == 0) {
                        spawnIds.add((int) data.actions[stageIndex][i1][i2][1]);
                    }
                }
            }
        }
    }
    
    /**
     * Spawns count sprites, each with an id picked from spawnIds. Each goes at a random x between
     * 50 and screenWidth-50 and a y from 200 to 350 scaled by scaleY. It relies on the list that
     * start() built.
     */
    public void spawnRandom(int count, Stage stage) {
        for (int i2 = 0; i2 < count; i2++) {
            int i4 = DrawHelper.randomInt(0, getSpawnIds().size()-1);
            spawnEffect(getSpawnIds().get(i4),stage,
                    DrawHelper.randomInt(50, ScreenMetrics.screenWidth-50),
                    (int)(DrawHelper.randomInt(200, 350)*ScreenMetrics.scaleY));
        }
    }
    /**
     * Uses the same random id choice as spawnRandom, but every sprite goes to the given x and y,
     * unscaled.
     */
    public void spawnRandomAt(int count, Stage stage,int x,int y) {
        for (int i2 = 0; i2 < count; i2++) {
            int i4 = DrawHelper.randomInt(0, getSpawnIds().size()-1);
            spawnEffect(getSpawnIds().get(i4),stage, x, y);
        }
    }
    /**
     * Reads data for the current stageIndex, so it is only valid after start().
     */
    public int getStageLength() {
        return data.stageLengths[stageIndex];
    }
}
