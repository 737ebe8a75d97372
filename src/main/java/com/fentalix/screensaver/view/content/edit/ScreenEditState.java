package com.fentalix.screensaver.view.content.edit;

import java.util.HashMap;
import java.util.Map;

/**
 * 锁屏编辑状态：已选择项、已加载完成项，以及是否从编辑进入锁屏设置
 */
public class ScreenEditState {

    private static ScreenEditState instance;
    /**
     * Both maps map names to names and start empty; nothing here clears them between uses.
     */
    Map<String, String> chooseMap = new HashMap<String, String>();
    Map<String, String> loadFinishMap = new HashMap<String, String>();
    boolean editToSetScreen;

    public static ScreenEditState getInstance() {
        if (instance == null) {
            instance = new ScreenEditState();
        }
        return instance;
    }

    /**
     * Returns the shared map itself, so callers' changes alter the single instance's state.
     */
    public Map<String, String> getChooseMap() {
        return chooseMap;
    }

    public Map<String, String> getLoadFinishMap() {
        return loadFinishMap;
    }

    public boolean isEditToSetScreen() {
        return editToSetScreen;
    }

    public void setEditToSetScreen(boolean editToSetScreen) {
        this.editToSetScreen = editToSetScreen;
    }
}
