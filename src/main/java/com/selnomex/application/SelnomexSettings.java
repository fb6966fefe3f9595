/*
 * Wraps one private SharedPreferences file in typed preference objects. Each CommonPreference
 * subclass holds a key and a default, reads through the enclosing instance's mGlobalPreferences
 * and writes with a synchronous commit. So instances only exist alongside a SelnomexSettings
 * object. The dynamic variants can instead take the key on each call, and the enum variant stores
 * a constant as its ordinal.
 */
package com.selnomex.application;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储
 */
public class SelnomexSettings
{
    private SharedPreferences mGlobalPreferences;
    Context mContext;
    private static final String SHARED_PREFERENCES_NAME = "com.selnomex.settings";

    public SelnomexSettings(Context context)
    {
        mContext = context;
        // Every preference object created from this instance shares this one MODE_PRIVATE file.
        mGlobalPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }


    /**
     * This class is inner rather than static so that subclasses can reach mGlobalPreferences. Code
     * outside must create them through an instance, as in settings.new StringPreference(...).
     */
    public abstract class CommonPreference<T>
    {
        private final String id;
        private T defaultValue;

        public CommonPreference(String id, T defaultValue)
        {
            this.id = id;
            this.defaultValue = defaultValue;
        }

        protected T getDefaultValue()
        {
            return defaultValue;
        }

        public String getId()
        {
            return id;
        }

        /**
         * Writes the default as a stored value instead of removing the key. Afterwards the key
         * exists, so a later change to the default in code does not affect it.
         */
        public void resetToDefault()
        {
            setValue(getDefaultValue());
        }

        public abstract T getValue();

        public abstract boolean setValue(T value);
    }


    public class BooleanPreference extends CommonPreference<Boolean>
    {

        /**
         * Only code inside SelnomexSettings can create these.
         */
        private BooleanPreference(String id, boolean defaultValue)
        {
            super(id, defaultValue);
        }

        @Override
        public Boolean getValue()
        {
            return mGlobalPreferences.getBoolean(getId(), getDefaultValue());
        }

        @Override
        public boolean setValue(Boolean value)
        {
            // commit() writes synchronously and returns false if the write failed.
            return mGlobalPreferences.edit().putBoolean(getId(), value).commit();
        }
    }

    public class IntPreference extends CommonPreference<Integer>
    {
        private IntPreference(String id, int defaultValue)
        {
            super(id, defaultValue);
        }

        @Override
        public Integer getValue()
        {
            return mGlobalPreferences.getInt(getId(), getDefaultValue());
        }

        @Override
        public boolean setValue(Integer value)
        {
            return mGlobalPreferences.edit().putInt(getId(), value).commit();
        }
    }

    //产生一个字段进行IntPreference操作
    public class IntDynamicPreference extends CommonPreference<Integer>
    {
        /**
         * With a null key and a null default, an object built this way should only be used through
         * the overloads that take a key.
         */
        public IntDynamicPreference()
        {
            super(null, null);
        }

        private IntDynamicPreference(String id, int defaultValue)
        {
            super(id, defaultValue);
        }

        @Override
        public Integer getValue()
        {
            return mGlobalPreferences.getInt(getId(), getDefaultValue());
        }

        @Override
        public boolean setValue(Integer value)
        {
            return mGlobalPreferences.edit().putInt(getId(), value).commit();
        }

        public boolean setValue(String id, int value)
        {
            return mGlobalPreferences.edit().putInt(id, value).commit();
        }

        public int getValue(String id)
        {
            // Returns 0 when the key is absent, whatever default was given to the constructor.
            return mGlobalPreferences.getInt(id, 0);
        }
    }


    public class LongPreference extends CommonPreference<Long>
    {

        private LongPreference(String id, long defaultValue)
        {
            super(id, defaultValue);
        }

        @Override
        public Long getValue()
        {
            return mGlobalPreferences.getLong(getId(), getDefaultValue());
        }

        @Override
        public boolean setValue(Long value)
        {
            return mGlobalPreferences.edit().putLong(getId(), value).commit();
        }
    }

    public class StringPreference extends CommonPreference<String>
    {

        public StringPreference(String id, String defaultValue)
        {
            super(id, defaultValue);
        }

        @Override
        public String getValue()
        {
            return mGlobalPreferences.getString(getId(), getDefaultValue());
        }

        @Override
        public boolean setValue(String value)
        {
            return mGlobalPreferences.edit().putString(getId(), value).commit();
        }

    }

    public class StringDynamicPreference extends CommonPreference<String>
    {

        public StringDynamicPreference()
        {
            super(null, null);
        }

        public StringDynamicPreference(String id, String defaultValue)
        {
            super(id, defaultValue);
        }

        @Override
        public String getValue()
        {
            return mGlobalPreferences.getString(getId(), getDefaultValue());
        }

        @Override
        public boolean setValue(String value)
        {
            return mGlobalPreferences.edit().putString(getId(), value).commit();
        }

        public boolean setValue(String id, String value)
        {
            return mGlobalPreferences.edit().putString(id, value).commit();
        }

        public String getValue(String id)
        {
            // Returns an empty string when the key is absent.
            return mGlobalPreferences.getString(id, "");
        }
    }


    //产生一个字段进行EnumIntPreference操作
    public class EnumIntPreference<E extends Enum<E>> extends CommonPreference<E>
    {
        private final E[] values;

        /**
         * values is indexed by the stored ordinal, so it must list the constants in declaration
         * order. Reordering the enum changes what saved numbers mean.
         */
        private EnumIntPreference(String id, E defaultValue, E[] values)
        {
            super(id, defaultValue);
            this.values = values;
        }

        @Override
        public E getValue()
        {
            try
            {
                // -1 marks a missing key. With values {A, B, C}, a stored 2 yields C, while -1 or
                // 5 fall through to the default.
                int value = mGlobalPreferences.getInt(getId(), -1);
                if (value >= 0 && value < values.length)
                {
                    return values[value];
                }
            } catch (ClassCastException e)
            {
                // Thrown when the key holds a value that is not an int. The default's ordinal
                // overwrites it so that later reads succeed.
                setValue(getDefaultValue());
            }
            return getDefaultValue();
        }

        @Override
        public boolean setValue(E value)
        {
            return mGlobalPreferences.edit().putInt(getId(), value.ordinal()).commit();
        }
    }
}
