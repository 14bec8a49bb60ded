package com.dratetor.router.model

object Common {
    /**
     * The key under which a component keeps its Params.
     */
    const val COMPONENT_PARAMS = "component_params"
}
