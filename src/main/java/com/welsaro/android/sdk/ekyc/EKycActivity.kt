/*
 * Runs a know-your-customer onboarding screen: a Compose form fills fields of EKycViewModel, two
 * document photos go through permission, camera, cropper and Base64 encoding into the view model,
 * and a fingerprint is taken through an external RD service app in two result round trips, an info
 * request and then a capture request. ScreenContent picks what to draw from the view model's
 * state; on success it stores merchant identifiers and finishes with RESULT_OK for the launcher
 * passed to launch. A photo's target key and file path are held in fields between the camera
 * request and the crop result, and both are saved across re-creation. The RD package tapped in the
 * list chooses the capture options, and the device info parsed from the info result is merged into
 * the capture result, so the info step has to run first.
 */
package com.welsaro.android.sdk.ekyc

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import coil.compose.ImagePainter
import coil.compose.rememberImagePainter
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import theme.EKycTheme
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

class EKycActivity : ComponentActivity() {
    /**
     * A plain field rather than Compose state, so setting it does not recompose anything; it is
     * not written to the saved state, so a re-created activity starts with false again.
     */
    private var hidePinInput = false

    /**
     * Written when a row of the RD service list is tapped, just before the info request starts.
     * The info result reads it to choose the capture options, so it has to be set before that
     * result arrives.
     */
    lateinit var selectedRdPackageName: String
    private val TAKE_PICTURE = 1

    private var imageUri: Uri? = null
    /**
     * Set by createImageFile to the file the camera writes into; read when the camera result
     * arrives and deleted after the crop result. It is saved and restored so it survives
     * re-creation while the camera app is in front.
     */
    var currentPhotoPath: String? = null

    /**
     * Holds IMAGES.IMAGE_AADHAR_FRONT or IMAGES.IMAGE_AADHAR_BACK for the photo in progress. It
     * stays uninitialised until a picture button is pressed, so any read before then throws.
     */
    private lateinit var settingImageFor: String

    /**
     * The two keys tell the crop result which view-model field to fill. The codes tag the
     * permission request and the camera launch so that their callbacks can be told apart from the
     * cropper and RD-service results.
     */
    object IMAGES {
        const val IMAGE_AADHAR_FRONT = "aadhar_front"
        const val IMAGE_AADHAR_BACK = "aadhar_back"

        const val CAMERA_PERM_CODE = 101
        const val CAMERA_REQUEST_CODE = 102
        const val GALLERY_REQUEST_CODE = 105
    }

    /**
     * Assigned inside setContent, so it only exists after the first composition. ViewModelProvider
     * keyed on this activity gives back the same instance after a configuration change, which
     * keeps the typed values.
     */
    lateinit var viewModel: EKycViewModel

    /**
     * The result contract for callers: INTENT_STATUS carries SUCCESS or FAILED, and INTENT_RESULT
     * carries a readable message.
     */
    companion object {
        const val SUCCESS = "success"
        const val FAILED = "failed"

        const val INTENT_STATUS = "intent_status"
        const val INTENT_RESULT = "intent_result"
        const val INTENT_DATA = "intent_data"

        /**
         * The config goes into the EKycApp singleton before the activity starts, because onCreate
         * reads the theme from it and dispatchTakePictureIntent reads the file provider authority
         * from it. The finished result comes back through the caller's launcher.
         */
        fun launch(
            context: Context,
            config: EKycConfig,
            resultReceiver: ActivityResultLauncher<Intent>
        ) {
            EKycApp.getInstance().eKycConfig = config
            resultReceiver.launch(Intent(context, EKycActivity::class.java))
        }
    }

    /**
     * Parsed from the DEVICE_INFO extra of the info result and read by the capture result. It is
     * not saved across re-creation, so the capture step relies on the info step having run in the
     * same instance.
     */
    private lateinit var deviceInfo: DeviceInfo

    /**
     * Forces light mode for the whole app before building the Compose tree. The saved photo path
     * and target are restored first so that a pending camera or crop result can find them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // the camera and the cropper may outlive this instance; their results need the photo's path and target
        currentPhotoPath = savedInstanceState?.getString("currentPhotoPath")
        // Restored only when it was saved; otherwise the field stays uninitialised, as on a first
        // start.
        savedInstanceState?.getString("settingImageFor")?.let { settingImageFor = it }
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        setContent {
            EKycTheme(false, EKycApp.getInstance().eKycConfig?.ekycTheme) {
                // The view model is looked up inside the composition, so every composable below
                // can read it and the activity callbacks can use it after the first frame.
                viewModel = ViewModelProvider(this@EKycActivity)[EKycViewModel::class.java]
                Content {
                    ScreenContent()
                }
            }
        }
    }

    /**
     * The isInitialized check is needed because reading a lateinit field that was never set
     * throws, and settingImageFor stays unset until a picture button is pressed.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("currentPhotoPath", currentPhotoPath)
        if (::settingImageFor.isInitialized) outState.putString("settingImageFor", settingImageFor)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    @Composable
    fun Content(defaultContent: @Composable () -> Unit) {
        Scaffold(
            topBar = { TopAppBar(title = {}) }
        ) {
            defaultContent()
        }
    }

    /**
     * Chooses one screen from the view state. The flags are checked in a fixed order, so an earlier
     * true flag hides later ones; loading wins over every other flag, including success and error.
     */
    @Composable
    fun ScreenContent() {
        val viewState = viewModel.viewState.value
        if (viewState.refreshing) {
            Loading(Modifier.fillMaxSize())
        } else if (viewState.isSuccess) {
            // Keyed on the state value, so the effect runs once for this success state and is not
            // repeated on recomposition. finish runs inside the effect, after the result intent is
            // set.
            LaunchedEffect(viewState) {
                // Keep the merchant identifiers of the finished onboarding, then hand the caller
                // the status and message extras.
                val onboardingData = viewModel.onboardingData.value
                // onboardingData may be null here; in that case null is passed for each of the
                // three keys.
                SharedPref.getInstance().put(SharedPref.Key.MERCHANT_USERID, onboardingData?.MERCHANT_USERID)
                SharedPref.getInstance().put(SharedPref.Key.SUPER_MERCHANTID, onboardingData?.SUPER_MERCHANTID)
                SharedPref.getInstance().put(SharedPref.Key.MOBILE_NUMBER, onboardingData?.MOBILE_NUMBER)
                val intent = Intent()
                intent.putExtra(INTENT_STATUS, SUCCESS)
                intent.putExtra(INTENT_RESULT, getString(R.string.fingpay_ekyc_message_kyc_done))
                setResult(RESULT_OK, intent)
                finish()
            }
        } else if (viewState.startRDService) {
            // The list of RD services is shown in place of the form. Tapping a row starts the
            // fingerprint flow handled in onActivityResult.
            ShowRdServiceList(viewModel)
        } else if (viewState.showEKycForm) {
            showKycForm()
        } else if (viewState.isVerifyingOtp) {
            // The OTP form with the verify button aligned at the bottom of the same box
            Box(modifier = Modifier.fillMaxSize()) {
                VerifyOtpForm(viewModel, this@EKycActivity)
                Button(
                    onClick = { viewModel.verifyOtp() },
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(16.dp)
                        .height(50.dp)
                        .fillMaxWidth()
                ) {
                    Text(text = getString(R.string.fingpay_ekyc_title_verify))
                }
            }
        } else if (viewState.isError) {
            // The error is shown once, and the form again so the user can retry
            LaunchedEffect(viewState) {
                // Keyed on the state value, so the same error is not shown again on each
                // recomposition, only when a new error state arrives.
                Toast.makeText(applicationContext, viewState.errorMessage, Toast.LENGTH_LONG).show()
            }
            showKycForm()
        }
    }

    @Composable
    fun Loading(modifier: Modifier = Modifier) {
        // Int.MAX_VALUE iterations keep the animation looping for as long as this composable stays
        // on screen.
        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.loading))
        LottieAnimation(composition, modifier.size(100.dp), iterations = Int.MAX_VALUE)
    }

    @Composable
    fun showKycForm() {
        Box(modifier = Modifier.fillMaxSize()) {
            EKycForm(viewModel, this@EKycActivity)
            Button(
                onClick = {
                    if (checkValidation()) {
                        viewModel.submitKycDetails()
                    }
                },
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(16.dp)
                    .height(50.dp)
                    .fillMaxWidth()
            ) {
                Text(text = getString(R.string.fingpay_ekyc_title_submit_kyc_form))
            }
        }
    }

    @Composable
    fun EKycForm(viewModel: EKycViewModel, context: Context) {
        val scrollState = rememberScrollState()
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(16.dp)
                .wrapContentHeight()
                .fillMaxWidth()
        ) {
            // The three sections are stacked in one scrolling column, so the whole form scrolls as
            // a unit.
            EKycFormPersonalInfo(viewModel, context)
            EKycFormAddress(viewModel, context)
            EKycFormKycDetails(viewModel, context)
            // 82dp leaves room for the button drawn over the bottom: 50dp of height plus 16dp of
            // padding above and below it (50 + 16 + 16 = 82), so the last field can scroll clear
            // of it.
            Spacer(modifier = Modifier.height(82.dp))
        }
    }

    @Composable
    fun EKycFormPersonalInfo(viewModel: EKycViewModel, context: Context) {
        Text(
            text = context.getString(R.string.fingpay_ekyc_title_personal_details),
            fontSize = 16.sp
        )
        Spacer(modifier = Modifier.height(15.dp))
        OutlinedTextField(
            value = viewModel.firstName.value,
            onValueChange = { viewModel.firstName.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = context.getString(R.string.fingpay_ekyc_tf_first_name)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done)
        )
        Spacer(modifier = Modifier.height(10.dp))
        OutlinedTextField(
            value = viewModel.middleName.value,
            onValueChange = { viewModel.middleName.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = context.getString(R.string.fingpay_ekyc_tf_middle_name)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done)
        )
        Spacer(modifier = Modifier.height(10.dp))
        OutlinedTextField(
            value = viewModel.lastName.value,
            onValueChange = { viewModel.lastName.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = context.getString(R.string.fingpay_ekyc_tf_last_name)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done)
        )
        Spacer(modifier = Modifier.height(10.dp))
        // The number keyboard only changes the keys offered; the text is not filtered, so any
        // character can still be pasted in.
        OutlinedTextField(
            value = viewModel.phone.value,
            onValueChange = { viewModel.phone.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = context.getString(R.string.fingpay_ekyc_tf_phone)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done)
        )
        Spacer(modifier = Modifier.height(10.dp))
        OutlinedTextField(
            value = viewModel.email.value,
            onValueChange = { viewModel.email.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = context.getString(R.string.fingpay_ekyc_tf_email)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Done)
        )
        Spacer(modifier = Modifier.height(10.dp))
    }

    @Composable
    fun EKycFormAddress(viewModel: EKycViewModel, context: Context) {
        Text(
            text = context.getString(R.string.fingpay_ekyc_tf_merchant_address),
            fontSize = 16.sp
        )
        Spacer(modifier = Modifier.height(15.dp))
        OutlinedTextField(
            value = viewModel.address.value,
            onValueChange = { viewModel.address.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = context.getString(R.string.fingpay_ekyc_tf_address)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done)
        )
        Spacer(modifier = Modifier.height(10.dp))
        StateSelection(viewModel)
        Spacer(modifier = Modifier.height(10.dp))
        OutlinedTextField(
            value = viewModel.city.value,
            onValueChange = { viewModel.city.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = context.getString(R.string.fingpay_ekyc_tf_city)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done)
        )
        Spacer(modifier = Modifier.height(10.dp))
        OutlinedTextField(
            value = viewModel.district.value,
            onValueChange = { viewModel.district.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = context.getString(R.string.fingpay_ekyc_tf_district)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done)
        )
        Spacer(modifier = Modifier.height(10.dp))
        OutlinedTextField(
            value = viewModel.pincode.value,
            onValueChange = { viewModel.pincode.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = context.getString(R.string.fingpay_ekyc_tf_pincode)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done)
        )
        Spacer(modifier = Modifier.height(10.dp))
    }

    @Composable
    fun EKycFormKycDetails(viewModel: EKycViewModel, context: Context) {
        Text(
            text = context.getString(R.string.fingpay_ekyc_title_document_details),
            fontSize = 16.sp
        )
        Spacer(modifier = Modifier.height(15.dp))
        OutlinedTextField(
            value = viewModel.aadhar.value,
            onValueChange = { viewModel.aadhar.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = context.getString(R.string.fingpay_ekyc_tf_aadhar)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done)
        )
        Spacer(modifier = Modifier.height(10.dp))

        // Front image: remote URLs are loaded, anything else is treated as Base64 data
        viewModel.aadharFront.value?.let { aadharFront ->
            if (aadharFront.startsWith("https://")) {
                if (aadharFront.isNotEmpty()) {
                    // Coil loads the URL asynchronously; the painter's state is read during
                    // composition, so the loading animation is drawn above the image until the
                    // state leaves Loading.
                    val painter = rememberImagePainter(aadharFront)
                    if (painter.state is ImagePainter.State.Loading) {
                        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.loading))
                        LottieAnimation(composition, Modifier.size(100.dp), iterations = Int.MAX_VALUE)
                    }
                    Image(painter = painter, contentDescription = null, modifier = Modifier.size(130.dp))
                }
            } else if (!aadharFront.startsWith("http://")) {
                if (aadharFront.isNotEmpty()) {
                    // A value written by the crop result is Base64 JPEG text and is decoded back
                    // into a Bitmap for display at 128dp.
                    val bitmap = decodeImage(aadharFront)
                    Image(
                        painter = rememberImagePainter(bitmap),
                        contentDescription = null,
                        modifier = Modifier.size(128.dp)
                    )
                }
            }
            // The spacer sits inside the let, so it only appears when a front image value exists.
            Spacer(modifier = Modifier.height(10.dp))
        }

        // Starts the permission, camera and crop chain with the front key; the crop result later
        // writes viewModel.aadharFront.
        Button(
            onClick = { askCameraPermissions(IMAGES.IMAGE_AADHAR_FRONT) },
            modifier = Modifier
                .background(MaterialTheme.colors.primary)
                .height(45.dp)
                .padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 0.dp)
                .wrapContentWidth()
        ) {
            Text(text = getString(R.string.fingpay_ekyc_tf_select_aadhar_front))
        }
        Spacer(modifier = Modifier.height(10.dp))

        // Back image: file URLs are loaded, anything else is treated as Base64 data
        viewModel.aadharBack.value?.let { aadharBack ->
            if (aadharBack.contains(".jpg")) {
                if (aadharBack.isNotEmpty()) {
                    val painter = rememberImagePainter(aadharBack)
                    if (painter.state is ImagePainter.State.Loading) {
                        val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.loading))
                        LottieAnimation(composition, Modifier.size(100.dp), iterations = Int.MAX_VALUE)
                    }
                    Image(painter = painter, contentDescription = null, modifier = Modifier.size(128.dp))
                }
            } else {
                if (aadharBack.isNotEmpty()) {
                    val bitmap = decodeImage(aadharBack)
                    Image(
                        painter = rememberImagePainter(bitmap),
                        contentDescription = null,
                        modifier = Modifier.size(128.dp)
                    )
                }
            }
        }

        // Same chain as the front button, but with the back key, so the crop result writes
        // viewModel.aadharBack.
        Button(
            onClick = { askCameraPermissions(IMAGES.IMAGE_AADHAR_BACK) },
            modifier = Modifier
                .background(MaterialTheme.colors.primary)
                .height(45.dp)
                .padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 0.dp)
                .wrapContentWidth()
        ) {
            Text(text = getString(R.string.fingpay_ekyc_tf_select_aadhar_back))
        }
        Spacer(modifier = Modifier.height(10.dp))
        OutlinedTextField(
            value = viewModel.pan.value,
            onValueChange = { viewModel.pan.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(text = context.getString(R.string.fingpay_ekyc_tf_pan)) },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Done)
        )
        Spacer(modifier = Modifier.height(10.dp))

        // Once shown, the PIN field stays visible even after a value is entered
        if (viewModel.pin.value.isEmpty() || hidePinInput) {
            hidePinInput = true
            OutlinedTextField(
                value = viewModel.pin.value,
                onValueChange = { viewModel.pin.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(text = context.getString(R.string.fingpay_ekyc_tf_pin)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = {
                    if (checkValidation()) {
                        viewModel.submitKycDetails()
                    }
                })
            )
            Spacer(modifier = Modifier.height(10.dp))
        }
    }

    @Composable
    fun StateSelection(viewModel: EKycViewModel) {
        // Remembered across recompositions. It is toggled by tapping the row and cleared by
        // dismissing the menu or picking an item.
        var expanded by remember { mutableStateOf(false) }
        val textFieldColors = TextFieldDefaults.outlinedTextFieldColors()
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(55.dp)
                .border(
                    BorderStroke(
                        1.dp,
                        textFieldColors.indicatorColor(
                            true,
                            false,
                            remember { MutableInteractionSource() }
                        ).value
                    ),
                    MaterialTheme.shapes.small.copy(CornerSize(5.dp))
                ),
            contentAlignment = Alignment.Center
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(55.dp)
                    .clickable { expanded = !expanded }
                    .background(TextFieldDefaults.outlinedTextFieldColors().backgroundColor(true).value)
                    .padding(8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shows the current merchantState, so the row shows whatever value the view model
                // starts with until a state is picked.
                Text(
                    text = viewModel.merchantState.value,
                    modifier = Modifier.padding(start = 8.dp, end = 8.dp),
                    fontSize = 18.sp
                )
                Icon(Icons.Filled.ArrowDropDown, "")
                DropdownMenu(
                    expanded = expanded,
                    onDismissRequest = { expanded = false },
                    modifier = Modifier
                        .padding(8.dp)
                        .fillMaxWidth()
                ) {
                    // One item for each entry of viewModel.stateList. Picking one writes
                    // merchantState, which recomposes the row text, and closes the menu.
                    viewModel.stateList.forEach { state ->
                        DropdownMenuItem(onClick = {
                            viewModel.merchantState.value = state
                            expanded = false
                        }) {
                            Text(text = state)
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun ShowRdServiceList(viewModel: EKycViewModel) {
        // Both lists are mapped from the same map in the same iteration order, so index i in
        // rdServiceNames and rdServicePackages refers to the same map entry. Row i can therefore
        // pass its package on.
        val rdServiceNames = RDServiceManager.mapRDDriverWhitelist.map { it.value }
        val rdServicePackages = RDServiceManager.mapRDDriverWhitelist.map { it.key }
        Column {
            Text(
                text = "Select RD Service",
                modifier = Modifier.padding(16.dp),
                fontSize = 16.sp
            )
            Spacer(modifier = Modifier.height(15.dp))
            LazyColumn(modifier = Modifier.wrapContentHeight()) {
                items(rdServiceNames.size) { index ->
                    Text(
                        text = rdServiceNames[index],
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The package has to be stored before the info request starts,
                                // because the info result uses it to choose the capture options.
                                selectedRdPackageName = rdServicePackages[index]
                                startCaptureFingerPrint()
                            }
                            .padding(16.dp)
                    )
                }
            }
        }
    }

    @Composable
    fun VerifyOtpForm(viewModel: EKycViewModel, context: Context) {
        val scrollState = rememberScrollState()
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(16.dp)
                .wrapContentHeight()
                .fillMaxWidth()
        ) {
            Text(
                text = context.getString(R.string.fingpay_ekyc_title_enter_otp),
                fontSize = 16.sp
            )
            Spacer(modifier = Modifier.height(15.dp))
            OutlinedTextField(
                value = viewModel.otp.value,
                onValueChange = { viewModel.otp.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(text = context.getString(R.string.fingpay_ekyc_tf_otp)) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { viewModel.verifyOtp() })
            )
            Spacer(modifier = Modifier.height(82.dp))
        }
    }

    /**
     * Sends an implicit intent with the custom info action to whichever RD service app handles it.
     * Its answer comes back to onActivityResult with SCAN_INFO_REQUEST, which is the first of the
     * two fingerprint round trips.
     */
    fun startCaptureFingerPrint() {
        val intent = Intent()
        intent.action = Constants.CUSTOM_ACTION_INFO_FINGERPRINT
        startActivityForResult(intent, Constants.SCAN_INFO_REQUEST)
    }

    /**
     * The target is stored before anything else so that it is set on both paths: a direct camera
     * launch, or a permission prompt whose answer continues in onRequestPermissionsResult.
     */
    private fun askCameraPermissions(settingImageFor: String) {
        this.settingImageFor = settingImageFor
        val hasCAMPerm: Int =
            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
        if (hasCAMPerm != PackageManager.PERMISSION_GRANTED) {
            val permissions = arrayOf(Manifest.permission.CAMERA)
            ActivityCompat.requestPermissions(this, permissions, IMAGES.CAMERA_PERM_CODE)
        } else {
            dispatchTakePictureIntent()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == IMAGES.CAMERA_PERM_CODE) {
            // grantResults can be empty when the permission request is interrupted, so both the
            // size and the first result are checked before the camera is opened.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dispatchTakePictureIntent()
            } else {
                Toast.makeText(this, "Camera Permission is Required to Use camera.", Toast.LENGTH_SHORT)
                    .show()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @SuppressLint("SimpleDateFormat")
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp =
            SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        // the app's own folder: the document photo is not shared with other apps, and is deleted once cropped
        val storageDir = getExternalFilesDir(
            Environment.DIRECTORY_PICTURES
        )
        // If getExternalFilesDir returns null because storage is unavailable, createTempFile falls
        // back to the default temporary-file folder.
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )

        currentPhotoPath = image.absolutePath
        return image
    }

    /**
     * The reverse of encodeImage. Text that is not valid Base64 makes Base64.decode throw
     * IllegalArgumentException.
     */
    private fun decodeImage(encodedImage: String): Bitmap {
        val decodedString = Base64.decode(encodedImage, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
    }

    /**
     * Opens the camera app with an output file. If no app resolves the intent, the method returns
     * without any message.
     */
    private fun dispatchTakePictureIntent() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            // Create the File where the photo should go
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                Toast.makeText(this, getString(R.string.fingpay_ekyc_error_something), Toast.LENGTH_LONG).show()
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The authority is the fileProvider string from the config and must match a
                // FileProvider declared for this folder. When no config is set, the string passed
                // is "null".
                val photoURI = FileProvider.getUriForFile(
                    this,
                    EKycApp.getInstance().eKycConfig?.fileProvider.toString(),
                    photoFile
                )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                // The camera writes the full picture to EXTRA_OUTPUT and returns no image in the
                // result, so the result handler finds the photo through currentPhotoPath.
                startActivityForResult(takePictureIntent, IMAGES.CAMERA_REQUEST_CODE)
            }
        }
    }

    /**
     * Quality 100 JPEG. Base64.DEFAULT inserts line breaks into long output, which decodeImage's
     * DEFAULT decoding accepts.
     */
    private fun encodeImage(bitmap: Bitmap): String {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
    }

    /**
     * Looks up the MIME type through the content resolver and maps it to an extension; the result
     * is null when either step finds nothing.
     */
    private fun getFileExt(contentUri: Uri): String? {
        val c: ContentResolver = contentResolver
        val mime: MimeTypeMap = MimeTypeMap.getSingleton()
        return mime.getExtensionFromMimeType(c.getType(contentUri))
    }

    /**
     * Each block below checks its own request code, so one callback handles the camera, the
     * cropper and both RD steps. The last branch runs for any request code, which means a
     * cancelled camera or crop also shows the cancel toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log.d("Result", "code = $requestCode")

        if (requestCode == IMAGES.CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            // The !! needs the path from createImageFile or from saved state; a camera result that
            // arrives with neither throws here.
            val file = File(currentPhotoPath!!)
            Log.d("tag", "Absolute Url of Image is " + Uri.fromFile(file))
            // Asks the media scanner to index the new photo before it is handed to the cropper.
            val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            mediaScanIntent.data = Uri.fromFile(file)
            sendBroadcast(mediaScanIntent)
            val photoURI = Uri.fromFile(file)
            // The cropper's answer comes back to this method with
            // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            startCropImageWith(photoURI)
        }

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            Log.d("Result", "code = $result")

            when (resultCode) {
                Activity.RESULT_OK -> {
                    val resultUri = result.uri
                    // The cropped output is decoded and encoded again as JPEG Base64, so the value
                    // in the view model is JPEG whatever format the cropper wrote.
                    val bitmap = contentResolver.openInputStream(
                        resultUri
                    ).use { BitmapFactory.decodeStream(it) }
                    val encodedImage = encodeImage(bitmap)

                    // The when has no else, so any key other than the two image keys leaves the
                    // view model unchanged.
                    when (settingImageFor) {
                        IMAGES.IMAGE_AADHAR_BACK -> {
                            viewModel.aadharBack.value = encodedImage
                        }
                        IMAGES.IMAGE_AADHAR_FRONT -> {
                            viewModel.aadharFront.value = encodedImage
                        }
                    }
                }
                CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE -> {
                    val error = result.error
                    Toast.makeText(this, getString(R.string.fingpay_ekyc_error_something), Toast.LENGTH_LONG).show()
                }
            }
            // The camera photo is deleted after every crop outcome, whether OK, error or cancel.
            // The cropped copy at result.uri is a separate file.
            currentPhotoPath?.let { File(it).delete() }
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == Constants.SCAN_INFO_REQUEST) {
                val DNC: String? = data?.getStringExtra("DNC")
                val DNR: String? = data?.getStringExtra("DNR")
                val DEVICE_INFO: String? = data?.getStringExtra("DEVICE_INFO")
                val RD_SERVICE_INFO: String? = data?.getStringExtra("RD_SERVICE_INFO")

                // Only the presence of the DNC and DNR extras matters, not their content. "Not
                // connected" is checked before "not registered", and the service info is only read
                // when neither is present.
                if (DNC != null) {
                    Toast.makeText(this, "Device not connected", Toast.LENGTH_LONG).show()
                } else if (DNR != null) {
                    Toast.makeText(this, "Device not registered", Toast.LENGTH_LONG).show()
                } else if (RD_SERVICE_INFO != null) {
                    if (RD_SERVICE_INFO.isNotEmpty()) {
                        // A null package from the parse is reported as "Please connect device".
                        val packageName = SplitXML().splitRDServiceInfo(RD_SERVICE_INFO)
                        if (packageName != null) {
                            if (isValidString(DEVICE_INFO)) {
                                // Default capture settings; the XML generated from them stays in
                                // use when the selected package matches none of the branches
                                // below.
                                var fCount = "1"
                                var fType = "0"
                                var format = "0" // XML
                                var posh = "1"
                                var timeout = "15000"
                                var env = "P"       //Production
                                var wadh = "E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc="

                                val formCaptureRequest = FormXML()
                                formCaptureRequest.fCount = fCount
                                formCaptureRequest.fType = fType
                                formCaptureRequest.format = format
                                formCaptureRequest.posh = posh
                                formCaptureRequest.timeout = timeout
                                formCaptureRequest.env = env
                                formCaptureRequest.wadh = wadh

                                deviceInfo = SplitXML().splitDeviceInfo(DEVICE_INFO)
                                var PID_OPTIONS =
                                    formCaptureRequest.formCaptureRequestXML()
                                // Known packages replace the generated XML with a fixed options
                                // string for that device, and an empty package name has its own
                                // string. Any other package keeps the generated string.
                                when (selectedRdPackageName) {
                                    "com.scl.rdservice" -> {
                                        formCaptureRequest.posh = "UNKNOWN"
                                        PID_OPTIONS =
                                            "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"0\" iType=\"\" pCount=\"0\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"200\" wadh=\"E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=\" posh=\"UNKNOWN\" /><Demo></Demo><CustOpts><Param name=\"\" value=\"\" /></CustOpts></PidOptions>"
                                    }
                                    "com.mantra.rdservice" -> {
                                        PID_OPTIONS =
                                            "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"1\" iCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"15000\" wadh=\"E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=\" posh=\"UNKNOWN\"  /></PidOptions>"
                                    }
                                    "" -> {
                                        PID_OPTIONS =
                                            "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions ver=\"1.0\" ><Opts fCount=\"1\" fType=\"0\"  format=\"0\" pidVer=\"2.0\" timeout=\"\" otp=\"\" wadh=\"E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=\" posh=\"Unknown\" env=\"P\"/></PidOptions>"
                                    }
                                    "com.secugen.rdservice" -> {
                                        PID_OPTIONS =
                                            "<PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"0\" format=\"0\" timeout=\"10000\" pidVer=\"2.0\" wadh=\"E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=\" posh=\"LEFT_THUMB\"  /></PidOptions>"
                                    }
                                    "com.nextbiometrics.rdservice" -> {
                                        PID_OPTIONS =
                                            "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions ver =\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" format=\"0\" wadh=\"E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=\" pidVer=\"2.0\"/><Demo></Demo><CustOpts></CustOpts></PidOptions>"
                                    }
                                    "com.tatvik.bio.tmf20" -> {
                                        formCaptureRequest.posh = "UNKNOWN"
                                        PID_OPTIONS =
                                            "<PidOptions ver=\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"0\" iType=\"\" pCount=\"0\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"200\" wadh=\"E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=\" posh=\"UNKNOWN\" /><Demo></Demo><CustOpts><Param name=\"\" value=\"\" /></CustOpts></PidOptions>"
                                    }
                                    "com.evolute.rdservice" -> {
                                        PID_OPTIONS =
                                            "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions ver =\"1.0\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" iCount=\"1\" iType=\"0\" pCount=\"1\" pType=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" otp=\"\" wadh=\"E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=\" posh=\"UNKNOWN\"/><Demo></Demo><CustOpts><Param name=\"\" value=\"\"/> <Param name=\"Connection\" value=\"Y\"/></CustOpts></PidOptions>"
                                    }
                                    "com.acpl.registersdk" -> {
                                        PID_OPTIONS =
                                            "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><PidOptions><Opts fCount=\"1\" fType=\"0\" iCount=\"0\" iType=\"\" pCount=\"0\" pType=\"\" format=\"0\" pidVer=\"2.0\" timeout=\"20000\" otp=\"\" env=\"P\" wadh=\"E0jzJ/P8UopUHAieZn8CKqS4WPMi5ZSYXgfnlfkWjrc=\" posh=\"UNKNOWN\"/><Demo/><CustOpts><Param name=\"\" value=\"\"/></CustOpts></PidOptions>"
                                    }
                                }
                                if (PID_OPTIONS.isNotEmpty()) {
                                    // Second round trip: the options go to the RD service with the
                                    // capture action, and the PID block comes back to this method
                                    // with SCAN_CAPTURE_REQUEST.
                                    val intent = Intent()
                                    intent.action =
                                        Constants.CUSTOM_ACTION_CAPTURE_FINGERPRINT
                                    intent.putExtra("PID_OPTIONS", PID_OPTIONS)
                                    startActivityForResult(
                                        intent,
                                        Constants.SCAN_CAPTURE_REQUEST
                                    )
                                }
                            } else {
                                Toast.makeText(this, "No device info found", Toast.LENGTH_LONG)
                                    .show()
                            }
                        } else {
                            Toast.makeText(this, "Please connect device", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        Toast.makeText(this, "RD Service info empty", Toast.LENGTH_LONG).show()
                    }
                } else {
                    Toast.makeText(this, "RD Service info empty", Toast.LENGTH_LONG).show()
                }
            }

            if (requestCode == Constants.SCAN_CAPTURE_REQUEST) {
                val PID_DATA = data?.getStringExtra("PID_DATA")
                // PID_DATA can be null when the extra is missing; a null parse result asks the
                // user to scan again.
                val pidOptions = SplitXML().splitCaptureResponse(PID_DATA)

                if(pidOptions == null) Toast.makeText(applicationContext, "Retry finger print scan", Toast.LENGTH_LONG).show()
                else {
                    val SessionKey = pidOptions.sessionKey
                    val HMAC = pidOptions.hmac
                    val PidData = pidOptions.piddata

                    // The session key, HMAC and PID data must all be non-blank; otherwise the
                    // errInfo parsed from the response is shown and nothing is sent.
                    if (isValidString(SessionKey) && isValidString(HMAC) && isValidString(PidData)) {
                        // Device fields are copied only when they are non-blank, so a blank field
                        // in the device info leaves the value the capture parse produced.
                        if (isValidString(deviceInfo.dpId)) pidOptions.dpID =
                            deviceInfo.dpId
                        if (isValidString(deviceInfo.rdsId)) pidOptions.rdsID =
                            deviceInfo.rdsId
                        if (isValidString(deviceInfo.rdsVer)) pidOptions.rdsVer =
                            deviceInfo.rdsVer
                        if (isValidString(deviceInfo.dc)) pidOptions.dc =
                            deviceInfo.dc
                        if (isValidString(deviceInfo.mi)) pidOptions.mi =
                            deviceInfo.mi
                        if (isValidString(deviceInfo.mc)) pidOptions.mc =
                            deviceInfo.mc
                        if (isValidString(deviceInfo.dpId)) pidOptions.dpID =
                            deviceInfo.dpId
                        if (isValidString(deviceInfo.pidDatatype)) pidOptions.pidDatatype =
                            deviceInfo.pidDatatype

                        // The view model gets both the parsed fields and the raw PID XML.
                        viewModel.ekyc(pidOptions, PID_DATA)
                    } else Toast.makeText(
                        this,
                        pidOptions.errInfo,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Reached for a cancel from any of the requests above, including the permission-free
            // camera and cropper steps.
            Toast.makeText(this, getString(R.string.fingpay_ekyc_error_user_cancelled), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * trim with it <= ' ' strips spaces and ASCII control characters from both ends. For example,
     * " \t" becomes "" and gives false, while " a " becomes "a" and gives true; null also gives
     * false.
     */
    private fun isValidString(str: String?): Boolean {
        if (str == null) return false
        return str.trim { it <= ' ' }.isNotEmpty()
    }

    /**
     * Shows the cropper with guidelines on. start(this) returns its result to onActivityResult
     * under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private fun startCropImageWith(uri: Uri) {
        CropImage.activity(uri)
            .setGuidelines(CropImageView.Guidelines.ON)
            .start(this)
    }

    /**
     * The front image is checked before the back one, so only the first missing image is reported.
     * A null or empty value counts as missing.
     */
    private fun checkValidation(): Boolean {
        val aadharFront = viewModel.aadharFront.value
        if (aadharFront == null || aadharFront.isEmpty()) {
            Toast.makeText(this, getString(R.string.fingpay_ekyc_error_aadhar_front), Toast.LENGTH_LONG).show()
            return false
        }

        val aadharBack = viewModel.aadharBack.value
        if (aadharBack == null || aadharBack.isEmpty()) {
            Toast.makeText(this, getString(R.string.fingpay_ekyc_error_aadhar_back), Toast.LENGTH_LONG).show()
            return false
        }

        return true

    }
}
