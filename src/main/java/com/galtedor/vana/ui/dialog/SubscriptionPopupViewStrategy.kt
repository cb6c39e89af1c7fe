package com.galtedor.vana.ui.dialog

/**
 * UX/UI 정책에 따라 View를 변경 해야할 경우 전략적으로 구현하여 처리 하기 위한 디자인 패턴
 * */
data class SubscriptionPopupViewStrategy(val isUpgrading: Boolean) : PopupStrategy()
