// Replacement for the CC component bus (billy.cc): a component registered and removed at run time.
package com.billy.cc.core.component;

public interface IDynamicComponent extends IComponent {
}
