/*
 * Resolves the language used for localization. A value stored in the properties model wins, and
 * when none is stored the device language stands in. Writes go only to the model.
 */
package language;

import com.onesignal.user.internal.properties.PropertiesModel;
import com.onesignal.user.internal.properties.PropertiesModelStore;

import localization.LanguageContext;

public final class LanguageStore implements LanguageContext {
    private final PropertiesModelStore _propertiesModelStore;
    private DeviceLanguageProvider deviceLanguageProvider;

    public LanguageStore(PropertiesModelStore _propertiesModelStore) {
        this._propertiesModelStore = _propertiesModelStore;
        this.deviceLanguageProvider = new DeviceLanguageProvider();
    }

    @Override
    public String getLanguage() {
        // A null stored language, including after setLanguage(null), makes the device provider
        // answer instead.
        String language = ((PropertiesModel) this._propertiesModelStore.getModel()).getLanguage();
        return language == null ? this.deviceLanguageProvider.getLanguage() : language;
    }

    @Override
    public void setLanguage(String value) {
        ((PropertiesModel) this._propertiesModelStore.getModel()).setLanguage(value);
    }
}
