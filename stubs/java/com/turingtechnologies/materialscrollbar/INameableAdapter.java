// Replacement for the MaterialScrollBar library, which no registry here serves: an adapter that
// names each position with a character for the indicator.
package com.turingtechnologies.materialscrollbar;

public interface INameableAdapter {
    Character getCharacterForElement(int element);
}
