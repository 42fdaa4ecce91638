package com.dorlelix.android.backend;

import android.content.Context;
import android.util.Log;

import com.bugsense.trace.BugSenseHandler;
import com.dorlelix.android.util.JsonUtils;
import com.dorlelix.android.util.DorlelixConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide catalog of modules read from the module_list.json asset.
 */
public class ModuleManager {
    private static final String TAG = ModuleManager.class.getSimpleName();
    private static ModuleManager instance = null;

	public static class Module {
		static final String KEY_SHORT_DESCRIPTION = "shortDescription";
		static final String KEY_LONG_DESCRIPTION = "longDescription";
		static final String KEY_PRICE = "price";
		static final String KEY_NAME = "name";

		String key;
		String shortDescription;
		String longDescription;
		int price;
		String name;
		/**
		 * A new module counts as available and not checking until a setter changes it.
		 */
		boolean filesAvailable = true;
		boolean checking = false;

		public String getKey() {
			return key;
		}

		public String getShortDescription() {
			return shortDescription;
		}

		public String getLongDescription() {
			return longDescription;
		}

		public boolean isAvailable() {
			return filesAvailable;
		}

		public String getName() {
			return name;
		}

		public boolean isChecking() {
			return checking;
		}

		public void setAvailable(boolean available) {
			filesAvailable = available;
		}

		public int getPrice() {
			return price;
		}
	}

	private Context context;

	private Map<String, Module> availableModules = new HashMap<String, Module>();

	private String[] moduleKeys;

	private boolean betaVersionExpired = false; // Indicates if current version is a stripped down beta that has expired

	private SneakyModulePurchaseManager mPurchaseManager;

	private OnModuleStateChangedListener callback;

	/**
	 * Loads the catalog on first call only. Any failure clears the instance so a later call
	 * retries, and is thrown as a RuntimeException with the cause attached.
	 */
	public static ModuleManager getInstance(Context context) {
		if (instance == null) {
			try {
				instance = new ModuleManager();

				JSONObject conf = JsonUtils.getJSONObject(context.getAssets().open("module_list.json"));

				if (conf.getBoolean("betaActive")) {
				}

				// An inactive list throws, and the catch below wraps that like any other failure.
				if (conf.getBoolean("active")) {
					instance.loadModuleInfo(conf);
					instance.mPurchaseManager = SneakyModulePurchaseManager.getInstance(context);
				} else {
					throw new RuntimeException("error");
				}
			} catch (Exception e) {
				final String msg = "Unable to instantiate ModuleManager";
                instance = null;
				throw new RuntimeException(msg, e);
			}
		}
		// The context is replaced on every call, so asset reads in getModuleDefinition use the
		// latest caller's context.
		instance.context = context;
		return instance;
	}

	/**
	 * Order follows HashMap iteration, not the order in the JSON.
	 */
	public List<Module> getModules(){

		List<Module> allModules = new ArrayList<Module>();

		Set<Map.Entry<String, Module>> modules = availableModules.entrySet();
		for(Map.Entry<String, Module> moduleEntry: modules){
			allModules.add(moduleEntry.getValue());
		}

		return allModules;
	}

	public int getCount() {
		return moduleKeys.length;
	}

	public String[] getKeys() {
		return moduleKeys;
	}

	public boolean isBetaVersionExpired() {
		return betaVersionExpired;
	}

	public String getModuleName(int position) {
		return availableModules.get(moduleKeys[position]).getName();
	}

	public String getModuleKey(int position) {
		return moduleKeys[position];
	}

	/**
	 * Case-insensitive match; returns -1 when no key matches.
	 */
	public int getModulePosition(String module) {
		for (int i = 0; i < moduleKeys.length; i++) {
			if (module.equalsIgnoreCase(moduleKeys[i]))
				return i;
		}
		return -1;
	}

	/**
	 * Unpurchased wins over everything; for purchased modules, checking wins over available or
	 * unavailable.
	 */
	public DorlelixConstants.ModuleState getModuleState(String module) {
		Module m = availableModules.get(module);

		return mPurchaseManager.isPurchased(module)
				? (m.isChecking() ? DorlelixConstants.ModuleState.CHECKING
						: (m.isAvailable() ? DorlelixConstants.ModuleState.AVAILABLE : DorlelixConstants.ModuleState.UNAVAILABLE))
				: DorlelixConstants.ModuleState.UNPURCHASED;
	}

	public void setChecking(String module, boolean checking) {
		getModule(module).checking = checking;
	}

	public void setAvailable(String module, boolean available) {
		Module m = getModule(module);
		m.filesAvailable = available;
	}

	public Module getModule(String module) {
		return availableModules.get(module);
	}

	/**
	 * Only one listener is kept; a new one replaces the old.
	 */
	public void setOnModuleStateChangedListener(OnModuleStateChangedListener listener) {
		callback = listener;
	}

	public static interface OnModuleStateChangedListener {
		public void onModuleStateChanged(String id);
	}

	public void notifyModuleStateChanged(String id) {
		if (callback != null)
			callback.onModuleStateChanged(id);
	}

	public void notifyModuleStatesChanged() {
		for (String s : moduleKeys)
			notifyModuleStateChanged(s);
	}

    /**
     * All four module fields are required. Calling this again adds to the existing map and
     * rebuilds the key array.
     */
    public void loadModuleInfo(JSONObject conf) throws IOException, JSONException {
        JSONObject jsonObject = conf.getJSONObject("modules");
        for (Iterator<String> modules = jsonObject.keys(); modules.hasNext();) {
            String key = modules.next();
            Module m = new Module();
            m.key = key;
            JSONObject moduleObject = jsonObject.getJSONObject(key);
            m.shortDescription = moduleObject.getString(Module.KEY_SHORT_DESCRIPTION);
            m.longDescription = moduleObject.getString(Module.KEY_LONG_DESCRIPTION);
            m.price = moduleObject.getInt(Module.KEY_PRICE);
            m.name = moduleObject.getString(Module.KEY_NAME);

            availableModules.put(key, m);
        }

        // Positions used by getModuleName and getModuleKey follow this keySet order.
        moduleKeys = new String[availableModules.size()];
        int i = 0;
        for (String s : availableModules.keySet()) {
            moduleKeys[i++] = s;
        }
    }

	/**
	 * Returns the definitions of all known modules.
	 */
	public List<ModuleDefinition> getModuleDefinitions() {
		// An entry is null for any module whose file failed to load.
		List<ModuleDefinition> moduleList = new ArrayList<ModuleDefinition>();

		for (String moduleKey : getKeys()) {
			moduleList.add(getModuleDefinition(moduleKey));
		}

		return moduleList;
	}

	/**
	 * Returns a ModuleDefinition for the given module key.
	 * 
	 * @return a ModuleDefinition object, or null if the file could not be
	 *         opened.
	 */
	public ModuleDefinition getModuleDefinition(String moduleKey) {
		ModuleDefinition definition = null;

		try {
			// Each module's definition is the asset named after its key, e.g. "key.json".
			InputStream in = context.getAssets().open(moduleKey + ".json");
			definition = new ModuleDefinition(in);
		} catch (Exception ex) {
			Log.e("ModuleLoader",
					"Error loading module definition file " + moduleKey, ex);
			BugSenseHandler.sendExceptionMessage("ModuleManager getModuleDefinition()", "moduleKey -> " + moduleKey, ex);
		}

		return definition;
	}

    public String[] getPurchasedModuleKeys() {
        return mPurchaseManager.getPurchasedModules();
    }
}
