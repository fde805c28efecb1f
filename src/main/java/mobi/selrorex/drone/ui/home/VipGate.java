/*
 * Decides which feature tier the user gets. resolvePolicy calls two license verifiers, then
 * returns a TrialPolicy when restricted or when the fly tracker is enabled. Otherwise it returns a
 * PremiumPolicy if base VIP is purchased, a BasicPolicy if the basic tier is, and else a plain
 * AccessPolicy whose flags are all false. The policies form a chain, AccessPolicy, BasicPolicy,
 * PremiumPolicy, TrialPolicy, each overriding flags and the boolean passed to
 * FlyTracker.recordFly. The static enabled switch is shared by all instances.
 */
package mobi.selrorex.drone.ui.home;

import android.content.Context;
import android.provider.Settings;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.codec.NativeApkSignatureVerifier;
import mobi.selrorex.drone.codec.SignatureVerifier;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMode;
import mobi.selrorex.drone.util.FlyTracker;

import unnamed.SettingsStore;
import unnamed.StringConstants;

public class VipGate {
    /**
     * Static, so every policy instance shares it; updateEnabled sets it to the negation of its
     * argument.
     */
    public static boolean enabled = true;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Reads android_id from Settings.System, using the application context when ctx is null.
     */
    public static String getAndroidId(Context ctx) {
        if (ctx != null) {
            return Settings.System.getString(ctx.getContentResolver(), "android_id");
        }
        return Settings.System.getString(HelperApp.getAppContext().getContentResolver(), "android_id");
    }

    /**
     * Always false, so resolvePolicy's first branch depends only on the fly tracker.
     */
    public final boolean isRestricted() {
        return false;
    }

    /**
     * Returns true at once when the fly tracker is enabled. Otherwise it builds a fresh policy and
     * negates isRestrictedAccess, which returns hasVipAccess. For example, a PremiumPolicy yields
     * false and a plain AccessPolicy yields true.
     */
    public static boolean isPremium() {
        if (FlyTracker.INSTANCE.isEnabled()) {
            return true;
        }
        return !new VipGate().resolvePolicy().isRestrictedAccess();
    }

    // Picks the access tier from the stored purchase flags
    public AccessPolicy resolvePolicy() {
        NativeApkSignatureVerifier.verifyLicense(HelperApp.getAppContext(), "vip_check");
        SignatureVerifier.verifyLicense(HelperApp.getAppContext(), "vip_check");
        if (isRestricted() || FlyTracker.INSTANCE.isEnabled()) {
            return new TrialPolicy();
        }
        // Base VIP is tested before the basic tier, so with both flags set the PremiumPolicy is
        // returned.
        if (SettingsStore.getBoolean(StringConstants.BASE_VIP_PURCHASED, false)) {
            return new PremiumPolicy();
        }
        if (SettingsStore.getBoolean(StringConstants.BASIC_TIER_PURCHASED, false)) {
            return new BasicPolicy();
        }
        return new AccessPolicy();
    }

    /**
     * Resolves afresh on every call; no policy is cached.
     */
    public AccessPolicy getPolicy() {
        return resolvePolicy();
    }

    /**
     * Marks the basic tier, and its recordUsage passes false to recordFly where the base class
     * passes true.
     */
    public class BasicPolicy extends AccessPolicy {
        @Override
        public boolean isBasicTier() {
            return true;
        }

        @Override
        public void recordUsage(String key) {
            FlyTracker.INSTANCE.recordFly(key, false);
        }

        public BasicPolicy() {
            super();
        }
    }

    public class AccessPolicy {
        public boolean isTrial() {
            return false;
        }

        public boolean isBasicTier() {
            return false;
        }

        public boolean hasVipAccess() {
            return false;
        }

        public boolean allowsFlight() {
            return false;
        }

        public boolean canUseMode(BaseMode mode) {
            return checkModeAccess(mode, true);
        }

        // Editable waypoint missions need full VIP access, other modes accept either tier
        public boolean checkModeAccess(BaseMode mode, boolean checkUsageCount) {
            // With checkUsageCount true and the tracker not needing review, access is granted
            // outright. Otherwise the tier flags decide: a BasicPolicy gets false for an editable
            // waypoint mode and true for any other mode.
            if (!checkUsageCount || FlyTracker.INSTANCE.getNeedsReview()) {
                if (mode instanceof WaypointMode && ((WaypointMode) mode).isEditable()) {
                    return hasVipAccess();
                }
                return isBasicTier() || hasVipAccess();
            }
            return true;
        }

        /**
         * isVip false routes to recordUsage and true to recordCounted; each subclass overrides one
         * or the other.
         */
        public void recordByState(String key, boolean isVip) {
            if (!isVip) {
                recordUsage(key);
            } else {
                recordCounted(key);
            }
        }

        public void recordUsage(String key) {
            FlyTracker.INSTANCE.recordFly(key, true);
        }

        /**
         * enabled is always set to !flag. VIP tiers return false. Other tiers return true when
         * flag is true or the tier is not basic, so a BasicPolicy with flag false returns false
         * and a plain AccessPolicy returns true.
         */
        public boolean updateEnabled(boolean flag) {
            setEnabled(!flag);
            if (hasVipAccess()) {
                return false;
            }
            return flag || !isBasicTier();
        }

        public void recordCounted(String key) {
            FlyTracker.INSTANCE.recordFly(key, true);
        }

        public boolean isRestrictedAccess() {
            return hasVipAccess();
        }
    }

    /**
     * Adds flight and VIP access, and keeps isBasicTier true and recordUsage from BasicPolicy.
     */
    public class PremiumPolicy extends BasicPolicy {
        @Override
        public boolean allowsFlight() {
            return true;
        }

        @Override
        public boolean hasVipAccess() {
            return true;
        }

        public PremiumPolicy() {
            super();
        }

        @Override
        public void recordCounted(String key) {
            FlyTracker.INSTANCE.recordFly(key, true);
        }
    }

    /**
     * Keeps every Premium flag, reports itself as a trial, and passes false from recordCounted.
     */
    public class TrialPolicy extends PremiumPolicy {
        @Override
        public boolean isTrial() {
            return true;
        }

        public TrialPolicy() {
            super();
        }

        @Override
        public void recordCounted(String key) {
            FlyTracker.INSTANCE.recordFly(key, false);
        }
    }
}
