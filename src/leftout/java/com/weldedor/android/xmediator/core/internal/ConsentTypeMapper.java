/*
 * Maps a LoadEvent by its ordinal: 0 gives InitialState, 2 gives TerminalState, and 1 or any other
 * ordinal gives null, so reordering the enum constants changes the result.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class ConsentTypeMapper implements StateMapper {
	@NotNull
	public static final ConsentTypeMapper INSTANCE = new ConsentTypeMapper();

	@Override
	public final StateMachine.State map(Object object) {
		// A null argument throws NullPointerException at ordinal(), and an argument that is not a
		// LoadEvent throws ClassCastException.
		LoadEvent loadEvent = (LoadEvent)object;
		switch(loadEvent.ordinal()) {
			case 0 : {
				return InitialState.INSTANCE;
			}
			case 1 : {
				return null;
			}
			case 2 : {
				return TerminalState.INSTANCE;
			}
		}
		return null;
	}
}
