// Stand-in for the host mod's StatsData: a player's character, resources and status.
package com.dragonminez.common.stats;

import com.dragonminez.common.stats.character.Character;
import com.dragonminez.common.stats.extras.ActionMode;

public class StatsData {
    private final Character character = new Character();
    private final Resources resources = new Resources();
    private final Status status = new Status();

    public Character getCharacter() { return character; }
    public Resources getResources() { return resources; }
    public Status getStatus() { return status; }

    public static class Resources {
        private int actionCharge;

        /** 0-100 percent */
        public int getActionCharge() { return actionCharge; }
        public void setActionCharge(int actionCharge) { this.actionCharge = actionCharge; }
    }

    public static class Status {
        private boolean actionCharging;
        private ActionMode selectedAction = ActionMode.FORM;
        private boolean androidUpgraded;

        public boolean isActionCharging() { return actionCharging; }
        public void setActionCharging(boolean actionCharging) { this.actionCharging = actionCharging; }
        public ActionMode getSelectedAction() { return selectedAction; }
        public void setSelectedAction(ActionMode selectedAction) { this.selectedAction = selectedAction; }
        public boolean isAndroidUpgraded() { return androidUpgraded; }
        public void setAndroidUpgraded(boolean androidUpgraded) { this.androidUpgraded = androidUpgraded; }
    }
}
