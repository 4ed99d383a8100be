// Stand-in for Minecraft's LanguageManager: the selected language code; selecting one puts its translations in use.
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

public class LanguageManager {
    private String selected = "en_us";

    public String getSelected() {
        return selected;
    }

    public void setSelected(String code) {
        this.selected = code;
        Language.inject(Language.load(code));
    }
}
