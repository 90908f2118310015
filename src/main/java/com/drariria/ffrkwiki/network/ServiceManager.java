/*
 * Entry points that start image loads on background thread pools, one fixed pool per image kind,
 * with character icons and full character images sharing a pool. Methods taking an ImageView keep
 * the pending Future in the view's tag and cancel the earlier one first, so a reused view shows
 * only its newest request. Methods taking a listener keep no handle, so those loads cannot be
 * cancelled.
 */
package com.drariria.ffrkwiki.network;

import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ServiceManager {

    /**
     * Character icons and full images share these ten threads, while each other kind has its own
     * pool of twenty.
     */
    private static final ExecutorService CHARACTER_EXECUTOR = Executors.newFixedThreadPool(10);
    private static final ExecutorService SOUL_BREAK_EXECUTOR = Executors.newFixedThreadPool(20);
    private static final ExecutorService EQUIP_ICON_EXECUTOR = Executors.newFixedThreadPool(20);
    private static final ExecutorService ABILITY_ICON_EXECUTOR = Executors.newFixedThreadPool(20);
    private static final ExecutorService ORB_ICON_EXECUTOR = Executors.newFixedThreadPool(20);

    private static Future submitCharacterRequest(Runnable task) {
        return CHARACTER_EXECUTOR.submit(task);
    }

    private static Future submitSoulBreakRequest(Runnable task) {
        return SOUL_BREAK_EXECUTOR.submit(task);
    }

    private static Future submitEquipmentRequest(Runnable task) {
        return EQUIP_ICON_EXECUTOR.submit(task);
    }

    private static Future submitAbilityRequest(Runnable task) {
        return ABILITY_ICON_EXECUTOR.submit(task);
    }

    private static Future submitOrbRequest(Runnable task) {
        return ORB_ICON_EXECUTOR.submit(task);
    }

    public static void getCharacterIcon(String unitId, ImageView img) {
        // Cancel previous task:
        Future p = (Future) img.getTag();
        if (p != null) {
            // cancel(true) interrupts the worker thread if the task has already started, and
            // ImageLoader.run then skips the UI update when it sees the interrupt flag. A task
            // that has not started yet never runs.
            p.cancel(true);
        }
        CharacterIconLoader loader = new CharacterIconLoader(unitId, img);
        Future f = submitCharacterRequest(loader);
        // The tag is set after submit so that the next request for this view finds this Future and
        // cancels it. The other view-based methods below follow the same pattern.
        img.setTag(f);
    }


    /**
     * No tag or Future is kept, so repeated calls for the same listener all run and each one
     * delivers its own result.
     */
    public static void getCharacterImage(String unitId, ImageLoader.OnLoadImageFinish listener) {
        CharacterImageLoader loader = new CharacterImageLoader(unitId, listener);
        submitCharacterRequest(loader);
    }

    public static void getSoulBreakIcon(String sbid, ImageView img) {
        // Cancel previous task:
        Future p = (Future) img.getTag();
        if (p != null) {
            p.cancel(true);
        }
        SoulBreakIconLoader loader = new SoulBreakIconLoader(sbid, img);
        Future f = submitSoulBreakRequest(loader);
        img.setTag(f);
    }

    public static void getEquipmentIcon(String equipId, ImageView img) {
        // Cancel previous task:
        Future p = (Future) img.getTag();
        if (p != null) {
            p.cancel(true);
        }
        EquipmentIconLoader loader = new EquipmentIconLoader(equipId, img);
        Future f = submitEquipmentRequest(loader);
        img.setTag(f);
    }

    public static void getAbilityIcon(String abilityId, ImageView img) {
        // Cancel previous task:
        Future p = (Future) img.getTag();
        if (p != null) {
            p.cancel(true);
        }
        AbilityIconLoader loader = new AbilityIconLoader(abilityId, img);
        Future f = submitAbilityRequest(loader);
        img.setTag(f);
    }

    public static void getOrbIcon(String orbId, ImageView img) {
        // Cancel previous task:
        Future p = (Future) img.getTag();
        if (p != null) {
            p.cancel(true);
        }
        OrbIconLoader loader = new OrbIconLoader(orbId, img);
        Future f = submitOrbRequest(loader);
        img.setTag(f);
    }

    public static void getOrbIcon(String orbId, ImageLoader.OnLoadImageFinish listener) {
        OrbIconLoader loader = new OrbIconLoader(orbId, listener);
        submitOrbRequest(loader);
    }
}
