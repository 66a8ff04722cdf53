package com.dalrario.util;

import com.obrerex.util.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <b>Description:</b>
 * Singleton dispatching system events: each fired event is written to the log and handed to
 * every registered listener. Listeners are registered by adding them to {@link #getListeners()}.
 */
public final class SystemEventsManager {

	/**
	 * <b>Description:</b>
	 * Receiver of fired system events.
	 */
	public interface Listener {

		void onEvent(SystemEvent event);
	}

	private static final SystemEventsManager INSTANCE = new SystemEventsManager();

	private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

	private SystemEventsManager() {
	}

	public static SystemEventsManager getInstance() {
		return INSTANCE;
	}

	/**
	 * <b>Description:</b>
	 * The live, thread-safe list of registered listeners; add or remove listeners on it.
	 * @return
	 * List
	 */
	public List<Listener> getListeners() {
		return listeners;
	}

	/**
	 * <b>Description:</b>
	 * Logs the event and hands it to every listener. A failing listener is logged and does not
	 * stop the others; nothing is thrown.
	 * @param event
	 */
	public void fireEvent(SystemEvent event) {
		if (event == null) {
			return;
		}
		Class<?> source = event.getSource() == null ? SystemEventsManager.class : event.getSource();
		Logger.error("System event [" + event.getEventType() + "] alert [" + event.getAlertName() + "] from ["
				+ source.getName() + "] at [" + event.getTime() + "]: " + event.getMessage(), source);
		for (Listener listener : listeners) {
			try {
				listener.onEvent(event);
			} catch (RuntimeException e) {
				Logger.error("System event listener [" + listener + "] failed", SystemEventsManager.class, e);
			}
		}
	}
}
