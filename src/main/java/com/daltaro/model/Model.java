/*
 * Holds the single shared Model: the template InitData, the signed-in UserLogin and listeners kept
 * per Event. login and logout change the session token together with the account. updateAccount
 * saves through Requests, and its callback stores the saved account before notifying
 * ACCOUNT_UPDATE listeners. Component lookups rebuild, on every call, a map from the scaffold and
 * each Component-valued field of it to the activity named by @ComponentHandlerMapping, taken from
 * the field or else from the component's class.
 */
package com.daltaro.model;

import com.daltaro.api.ApiError;
import com.daltaro.api.callback.AsyncCallback;
import com.daltaro.model.festival.UserLogin;
import com.daltaro.net.Requests;
import com.daltaro.utils.session.SessionManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's shared state: the template, the signed-in account, and the listeners told of changes.
 */
public class Model {

    /**
     * Listeners register per event and hear only the events they registered for.
     */
    public enum Event {
        INIT, USER, ACCOUNT_UPDATE
    }

    public interface ModelListener {
        void onModelChanged(Model model, Event event, Object param);

        void onModelFailure(Model model, Event event, Throwable throwable);
    }

    /**
     * Created lazily by getInstance.
     */
    private static Model instance;

    /**
     * Package-private so code in this package can set the template; this class only reads it.
     */
    InitData initData;
    boolean sentInstallPing;
    private UserLogin userLogin;
    /**
     * Each event's list is created on the first addListener for that event.
     */
    private final Map<Event, List<ModelListener>> listeners = new EnumMap<>(Event.class);

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized Model getInstance() {
        if (instance == null) {
            instance = new Model();
        }
        return instance;
    }

    public InitData getInitData() {
        return initData;
    }

    public UserLogin getUserLogin() {
        return userLogin;
    }

    /**
     * Keeps the signed-in account and starts its session.
     */
    public void login(UserLogin account) {
        // The account must not be null, since its token is read right away for the session.
        userLogin = account;
        SessionManager.getInstance().setToken(account.getToken());
    }

    public void logout() {
        userLogin = null;
        SessionManager.getInstance().setToken(null);
    }

    /**
     * Saves the account on the server, then tells the ACCOUNT_UPDATE listeners.
     */
    public void updateAccount(UserLogin account) {
        // Sends the current session token with the account; the outcome arrives through the
        // callback, not as a return value.
        Requests.updateAccount(new AsyncCallback<UserLogin>() {
            @Override
            public void onSuccess(UserLogin saved) {
                // The saved account replaces the local one before listeners run, so getUserLogin
                // already returns it inside their callbacks.
                userLogin = saved;
                notifyChange(Event.ACCOUNT_UPDATE, saved);
            }

            @Override
            public void onFailure(ApiError error) {
                // On failure the local account stays as it was.
                notifyError(Event.ACCOUNT_UPDATE, error);
            }
        }, SessionManager.getInstance().getToken(), account);
    }

    public void addListener(ModelListener listener, Event event) {
        List<ModelListener> list = listeners.get(event);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(event, list);
        }
        // There is no duplicate check, so a listener added twice hears each event twice.
        list.add(listener);
    }

    public void removeListener(ModelListener listener, Event event) {
        List<ModelListener> list = listeners.get(event);
        if (list != null) {
            // List.remove drops only the first equal entry.
            list.remove(listener);
        }
    }

    public void notifyChange(Event event, Object param) {
        // Iterates over a copy, so a listener may add or remove listeners from inside its callback
        // without a ConcurrentModificationException.
        for (ModelListener listener : listenersOf(event)) {
            listener.onModelChanged(this, event, param);
        }
    }

    public void notifyError(Event event, Throwable throwable) {
        for (ModelListener listener : listenersOf(event)) {
            listener.onModelFailure(this, event, throwable);
        }
    }

    private List<ModelListener> listenersOf(Event event) {
        List<ModelListener> list = listeners.get(event);
        // An event nobody registered for gives an empty list, so notifying it does nothing.
        return list == null ? new ArrayList<ModelListener>() : new ArrayList<>(list);
    }

    /**
     * The template screen with this reference id, or null.
     */
    public Screen getScreen(String referenceId) {
        // Only Screen components count, and a null id matches nothing; the first match in map
        // order wins.
        for (Component component : components().keySet()) {
            if (component instanceof Screen && referenceId != null
                    && referenceId.equals(((Screen) component).getReferenceId())) {
                return (Screen) component;
            }
        }
        return null;
    }

    /**
     * The template component handled by the given view class, or null.
     */
    public Component getComponent(Class<?> handler) {
        // Returns the first component, in map order, whose handler equals the class: the scaffold
        // first, then its fields.
        for (Map.Entry<Component, Class<?>> entry : components().entrySet()) {
            if (handler.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * The activity mapped to this component, by its Scaffold field or by its own type.
     */
    Class getHandler(Component component) {
        // Component and Entity define no equals here, so the lookup finds only the same instance
        // that was put in the map.
        return component == null ? null : components().get(component);
    }

    /**
     * The scaffold and its components, each with its handler from @ComponentHandlerMapping (or null).
     */
    private Map<Component, Class<?>> components() {
        // LinkedHashMap keeps insertion order, which getScreen and getComponent rely on to pick
        // their first match.
        Map<Component, Class<?>> components = new LinkedHashMap<>();
        Scaffold scaffold = initData == null ? null : initData.getScaffold();
        // Before the template is loaded the map is empty, so every lookup returns null.
        if (scaffold == null) {
            return components;
        }
        // The scaffold itself is mapped only through its class annotation.
        components.put(scaffold, typeHandler(scaffold));
        try {
            // Walks from the scaffold's own class up to, but not including, Component, so fields
            // declared in Component and above are never read.
            for (Class<?> type = scaffold.getClass(); type != Component.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    // The fields are private, so access checks must be lifted before they can be
                    // read.
                    field.setAccessible(true);
                    Object value = field.get(scaffold);
                    // Only Component values count; null fields, lists and other values are
                    // skipped, so a List of menu items is not searched.
                    if (value instanceof Component) {
                        ComponentHandlerMapping mapping = field.getAnnotation(ComponentHandlerMapping.class);
                        // A field's own annotation beats the class annotation of its value. An
                        // unannotated EditProfileScreen field maps to EditProfileActivity through
                        // its class; a component held in two fields keeps the later mapping
                        // because put overwrites.
                        components.put((Component) value, mapping != null ? mapping.value() : typeHandler(value));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // Rethrown unchecked; access was opened just above.
            throw new IllegalStateException(e);
        }
        return components;
    }

    private static Class<?> typeHandler(Object component) {
        // Reads only the annotation on the class itself; ComponentHandlerMapping is not
        // @Inherited, so subclasses of an annotated class get null.
        ComponentHandlerMapping mapping = component.getClass().getAnnotation(ComponentHandlerMapping.class);
        return mapping != null ? mapping.value() : null;
    }
}
