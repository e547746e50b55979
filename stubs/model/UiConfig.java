// Stand-in for the UpdateAppUtils library.
package model;

public class UiConfig {
    private int updateBtnBgColor;

    /** The stand-in has a single look, the "SIMPLE" dialog. */
    public void setUiType(String uiType) {
    }

    public int getUpdateBtnBgColor() {
        return updateBtnBgColor;
    }

    public void setUpdateBtnBgColor(int updateBtnBgColor) {
        this.updateBtnBgColor = updateBtnBgColor;
    }
}
