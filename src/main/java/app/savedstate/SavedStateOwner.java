package app.savedstate;

import androidx.lifecycle.h_2;
import androidx.savedstate.a_2;

/**
 * Exposes the saved state registry owner alongside h_2.
 */
public interface SavedStateOwner extends h_2 {
    a_2 getSavedStateRegistryOwner();
}
