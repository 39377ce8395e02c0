package pl.com.galnolix.keyboard;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The stack of dispatchers pushed on each keyboard reader through pushBindings: a window pushes
 * its bindings when it opens and pops them when it closes, and the reader goes back to the
 * bindings below.
 */
final class KeyBindingStack {

	private static final Map<KeyboardReader, Deque<KeyDispatcher>> STACKS = new WeakHashMap<KeyboardReader, Deque<KeyDispatcher>>();

	private KeyBindingStack() {
	}

	static synchronized void push(KeyboardReader reader, KeyDispatcher dispatcher) {
		Deque<KeyDispatcher> stack = STACKS.get(reader);
		if (stack == null) {
			stack = new ArrayDeque<KeyDispatcher>();
			STACKS.put(reader, stack);
		}
		stack.push(dispatcher);
		reader.setDispatcher(dispatcher);
	}

	/** Drops the top dispatcher and activates the one below, or none. */
	static synchronized void pop(KeyboardReader reader) {
		Deque<KeyDispatcher> stack = STACKS.get(reader);
		if (stack != null && !stack.isEmpty()) {
			stack.pop();
		}
		activateTop(reader, stack);
	}

	/** Drops the given dispatcher wherever it stands and activates the top one, or none. */
	static synchronized void remove(KeyboardReader reader, KeyDispatcher dispatcher) {
		Deque<KeyDispatcher> stack = STACKS.get(reader);
		if (stack != null) {
			stack.remove(dispatcher);
		}
		activateTop(reader, stack);
	}

	private static void activateTop(KeyboardReader reader, Deque<KeyDispatcher> stack) {
		if (stack == null || stack.isEmpty()) {
			reader.reset();
		} else {
			reader.setDispatcher(stack.peek());
		}
	}
}
