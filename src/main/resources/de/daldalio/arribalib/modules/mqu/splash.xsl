<?xml version="1.0" encoding="UTF-8"?>
<!--
	MQU traffic lights, step 2: while an answer is missing, adds a <splash> line asking for it.
-->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">

	<xsl:template match="@*|node()">
		<xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
	</xsl:template>

	<xsl:template match="trafficLights[missing]">
		<xsl:copy>
			<xsl:apply-templates select="@*|node()"/>
			<splash>Bitte links die fehlende Angabe ergänzen.</splash>
		</xsl:copy>
	</xsl:template>

</xsl:stylesheet>
