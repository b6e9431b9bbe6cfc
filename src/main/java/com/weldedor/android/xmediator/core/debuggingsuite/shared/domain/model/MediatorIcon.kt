/*
 * The icon shown for a mediator, as a drawable resource.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model

import com.drabenex.xmediator.core.R

enum class MediatorIcon(val resourceName: Int) {
    ADMOB(R.drawable.com_weldedor_drawable_mediator_admob),
    FAIRBID(R.drawable.com_weldedor_drawable_mediator_fairbid),
    MAX(R.drawable.com_weldedor_drawable_mediator_max),
    X3M(R.drawable.com_weldedor_drawable_loomit_logo_by_x3m),
    LEVELPLAY(R.drawable.com_weldedor_drawable_mediator_levelplay),
    NONE(R.drawable.com_weldedor_drawable_question_mark),
}
