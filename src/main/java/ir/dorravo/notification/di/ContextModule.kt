/*
 * Dagger module carrying the Android Context as a plain Java field.
 */
package ir.dorravo.notification.di

import android.content.Context
import dagger.Module
import javax.inject.Inject

@Module
internal class ContextModule @Inject constructor(@JvmField val context: Context)
