/*
 * Bridges Anko-style builders to Android views by adding views to, and reading contexts from,
 * either a ViewGroup or an AnkoContext, and wraps contexts in a theme only when needed.
 */
package app.viewutil

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.AnkoException

object ViewManagerHelper {
	/**
	 * Any other ViewManager type throws AnkoException.
	 */
	fun <T : View> addToManager(manager: ViewManager, view: T) = when (manager) {
		is ViewGroup     -> manager.addView(view)
		is AnkoContext<*> -> manager.addView(view, null)
		else             -> throw AnkoException("$manager is the wrong parent")
	}
	
	fun contextOf(manager: ViewManager) = when (manager) {
		is ViewGroup     -> manager.context
		is AnkoContext<*> -> manager.ctx
		else             -> throw AnkoException("$manager is the wrong parent")
	}
	
	fun themedContext(ctx: Context, theme: Int) = when {
		theme == 0                              -> ctx
		// Returning an existing wrapper with the same theme avoids stacking identical
		// ContextThemeWrappers, and theme 0 means no theme, so the context is left unwrapped.
		ctx is ThemedContext && ctx.themeRes == theme -> ctx
		
		else                                    -> ThemedContext(ctx, theme)
	}
	
	/**
	 * The stored themeRes lets themedContext recognise an already-wrapped context.
	 */
	private class ThemedContext(base: Context, val themeRes: Int) : ContextThemeWrapper(base, themeRes)
}
